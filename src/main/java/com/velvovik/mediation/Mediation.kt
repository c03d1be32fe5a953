/*
 * Base for network adapters: a wrapper tracks whether its network finished initializing and by
 * default supports no app-open ads. Init listeners hear when a wrapper is ready.
 */
package com.velvovik.mediation

import adsapi.AdLoadCallback

interface MediationAdapterAd

interface MediationInitListener {
    fun onMediationInitialized(wrapper: MediationWrapper)
}

open class MediationWrapper {
    /** Set when the network reports it is ready. */
    @JvmField
    protected var ready = false

    fun isInitialized(): Boolean = ready

    /** Null: the network does not support the format. */
    open fun initAppOpenAd(unitId: String, listener: AdLoadCallback): MediationAdapterAd? = null
}
