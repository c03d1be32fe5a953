// Stand-in for AppLovin's view tracker; tracking is left to the vendor.
package com.applovin.impl.sdk.a

import android.view.View

interface b_2 {
    fun g(view: View, views: List<*>)
    fun a(name: String, action: Runnable)

    companion object {
        fun g(tracker: b_2, view: View, views: List<*>) = tracker.g(view, views)
        fun a(tracker: b_2, name: String, action: Runnable) = tracker.a(name, action)
    }
}
