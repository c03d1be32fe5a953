// Stand-in for Unity Ads' public types.
package com.unity3d.ads

class UnityAds {
    /**
     * These are empty classes here, while in Unity Ads both errors are enums of reasons.
     */
    class UnityAdsLoadError

    class UnityAdsInitializationError
}

interface IUnityAdsInitializationListener {
    fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String)
}
