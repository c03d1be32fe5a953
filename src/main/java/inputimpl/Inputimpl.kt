/*
 * Input content from an input method: the contract covers permission requests, the description,
 * and the content and link URIs. The platform version forwards each call to an InputContentInfo.
 */
package inputimpl

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

interface InputContentImpl {
    fun requestPermission()
    fun getInputContentInfo(): Any
    fun getDescription(): ClipDescription
    fun getContentUri(): Uri
    fun getLinkUri(): Uri?
}

class PlatformInputContent(private val info: InputContentInfo) : InputContentImpl {
    override fun requestPermission() = info.requestPermission()
    /**
     * Returns the wrapped platform object itself.
     */
    override fun getInputContentInfo(): Any = info
    override fun getDescription(): ClipDescription = info.description
    override fun getContentUri(): Uri = info.contentUri
    override fun getLinkUri(): Uri? = info.linkUri
}
