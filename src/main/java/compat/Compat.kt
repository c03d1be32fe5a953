/*
 * Content transfer across API levels: below API 31, a builder makes a ContentPayload from a clip,
 * source, link and extras. ViewContent gives a platform ContentInfo to the view and returns any
 * other payload unchanged.
 */
package compat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View

// The content payload used below API 31, where the platform has no ContentInfo.
class ContentPayload(@JvmField val clip: ClipData, @JvmField val source: Int, @JvmField val linkUri: Uri?, @JvmField val extras: Bundle?)

class ContentBuilderCompat(private val clip: ClipData, private val source: Int) {
    private var linkUri: Uri? = null
    private var extras: Bundle? = null
    fun setLinkUri(uri: Uri?) { linkUri = uri }
    fun setExtras(bundle: Bundle?) { extras = bundle }
    /**
     * The link and extras stay null unless they are set before build.
     */
    fun build() = ContentPayload(clip, source, linkUri, extras)
}

object ViewContent {
    // Returns what the view left unconsumed; below API 31 there is no platform receiver, so all of it.
    fun performReceiveContent(view: View, payload: Any): Any? =
        if (payload is ContentInfo) view.performReceiveContent(payload) else payload
}
