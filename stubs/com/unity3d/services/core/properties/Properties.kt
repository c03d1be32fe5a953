// Stand-in for Unity Ads' SDK properties: an initialization failure goes to its listener.
package com.unity3d.services.core.properties

import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

object SdkProperties {
    fun a(listener: IUnityAdsInitializationListener, error: UnityAds.UnityAdsInitializationError, message: String) =
        listener.onInitializationFailed(error, message)
}
