// Stand-in for Yandex's native ad: its title and the height of its media.
package com.yandex.mobile.ads.nativeads

class NativeAd(@JvmField val title: String, @JvmField val mediaHeight: Int)
