// Stand-in for AppLovin's ad view helpers: a postback goes to its listener.
package com.applovin.impl.adview

import com.applovin.impl.sdk.n_2
import com.applovin.impl.sdk.network.i_2
import com.applovin.sdk.AppLovinPostbackListener

object d_2 {
    fun b(request: i_2, listener: AppLovinPostbackListener, sdk: n_2) = listener.onPostback(request, sdk)
}
