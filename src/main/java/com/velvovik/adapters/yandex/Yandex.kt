package com.velvovik.adapters.yandex

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvovik.mediation.AdSize
import com.velvovik.mediation.j_2
import com.yandex.mobile.ads.nativeads.NativeAd

/** The native template for a Yandex ad: its title, as tall as its media. */
class a_2(private val ad: NativeAd, private val context: Context) : j_2(ad.mediaHeight) {
    override fun d(agent: Any, size: AdSize): View =
        TextView(context).apply { text = ad.title; layoutParams = ViewGroup.LayoutParams(size.a, size.b) }
}

/** The Yandex banner agent: its size, the view it shows and its last load error (message, code, retry delay). */
class b_2(private val size: AdSize) {
    private var view: View? = null
    var error: Triple<String, Int, Int>? = null

    fun getSize() = size
    fun getView() = view
    fun setView(view: View) { this.view = view }
    fun onAdFailedToLoad(message: String, code: Int, delay: Int) { error = Triple(message, code, delay) }
}
