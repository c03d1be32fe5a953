// Stand-in for AppLovin's postback service: it reaches no server; a postback goes to its listener.
package com.applovin.impl.sdk.network

import com.applovin.sdk.AppLovinPostbackListener

class i_2

class h_2

class f_2 {
    companion object { fun a(service: f_2, request: h_2, listener: AppLovinPostbackListener) = listener.onPostback(service, request) }
}
