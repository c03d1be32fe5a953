// Stand-in for ironSource's native ad unit; binding is left to the vendor.
package com.ironsource

import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder

interface o9_2 { fun K(data: AdapterNativeAdData, binder: AdapterNativeAdViewBinder) }
