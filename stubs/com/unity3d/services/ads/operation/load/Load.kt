// Stand-in for Unity Ads' load operation; reporting is left to the vendor.
package com.unity3d.services.ads.operation.load

import com.unity3d.ads.UnityAds

interface LoadOperationState {
    fun b(error: UnityAds.UnityAdsLoadError, message: String)

    companion object { fun b(s: LoadOperationState, error: UnityAds.UnityAdsLoadError, message: String) = s.b(error, message) }
}
