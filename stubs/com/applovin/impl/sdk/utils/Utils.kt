// Stand-in for AppLovin's utilities: images go to their views, listeners hear their calls.
package com.applovin.impl.sdk.utils

import adsapi.AdError
import adsapi.AdLoadCallback
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.applovin.impl.sdk.n_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.velvovik.internal.services.AdRequestHolder

object l_2 {
    fun f(sdk: n_2, bitmap: Bitmap, view: ImageView) = view.setImageBitmap(bitmap)
    fun c(url: String, sdk: n_2, view: ImageView) = view.setImageURI(Uri.parse(url))
}

object m_2 {
    fun z(listener: MaxAdReviewListener, reviewId: String, ad: MaxAd) = listener.onReviewId(reviewId, ad)
}

/** Kind 16: the owner of request a hears that it failed with error b. */
class j0_2(private val kind: Int, private val a: Any?, private val b: Any?) : Runnable {
    override fun run() {
        ((a as AdRequestHolder).owner as AdLoadCallback).onAdFailed((b as AdError).message)
    }
}
