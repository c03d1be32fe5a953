package com.velvovik.mediation

import android.view.View

/** A native ad template: p is the height it needs; d builds its view for the agent at the given size. */
abstract class j_2(@JvmField val p: Int) {
    abstract fun d(agent: Any, size: AdSize): View
}

/** An ad size: a width, b height. */
class AdSize(@JvmField val a: Int, @JvmField val b: Int)
