/*
 * Contracts for native ad templates, which build their own view at a requested size.
 */
package com.velvovik.mediation

import android.view.View

/** A native ad template: the height it needs, and its view built for the agent at the given size. */
abstract class NativeTemplate(@JvmField val height: Int) {
    abstract fun createView(agent: Any, size: AdSize): View
}

/** An ad size. */
class AdSize(@JvmField val width: Int, @JvmField val height: Int)
