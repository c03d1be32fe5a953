// Stand-in for AppLovin's ad manager; its work is left to the vendor.
package com.applovin.impl.sdk.b

import com.applovin.impl.sdk.ad.e_2

interface b_2 {
    fun e(ad: e_2, action: Runnable)

    companion object { fun e(manager: b_2, ad: e_2, action: Runnable) = manager.e(ad, action) }
}
