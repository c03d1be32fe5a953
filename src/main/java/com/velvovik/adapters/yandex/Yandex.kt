/*
 * Yandex adapter views: a native template whose view is a text view showing the ad title, and a
 * banner agent that holds its size, current view and last load error.
 */
package com.velvovik.adapters.yandex

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvovik.mediation.AdSize
import com.velvovik.mediation.NativeTemplate
import com.yandex.mobile.ads.nativeads.NativeAd

/** The native template for a Yandex ad: its title, as tall as its media. */
class YandexNativeTemplate(private val ad: NativeAd, private val context: Context) : NativeTemplate(ad.mediaHeight) {
    override fun createView(agent: Any, size: AdSize): View =
        TextView(context).apply { text = ad.title; layoutParams = ViewGroup.LayoutParams(size.width, size.height) }
}

/** The Yandex banner agent: its size, the view it shows and its last load error (message, code, retry delay). */
class YandexBannerAgent(private val size: AdSize) {
    private var view: View? = null
    /**
     * Null until a load fails. A later failure replaces it, and nothing in this class clears it.
     */
    var error: Triple<String, Int, Int>? = null

    fun getSize() = size
    fun getView() = view
    /**
     * Replaces any previous view; the view is null until set.
     */
    fun setView(view: View) { this.view = view }
    fun onAdFailedToLoad(message: String, code: Int, delay: Int) { error = Triple(message, code, delay) }
}
