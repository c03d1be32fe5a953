/*
 * Entry activity: on creation it requests the camera permission, builds an app-open ad manager,
 * registers itself as that manager's ad callback and starts the ads mediation, which reports
 * readiness back to the manager. Ad outcomes are only logged.
 */
package com.ghostdetector.ghostfinder.ghostprank.ghostradar.haleem.Activities

import adsapi.AdCallback
import adsapi.AdContent
import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.util.Log
import app.internal.ListenerAdapter
import com.velvovik.adapters.admob.AdMobAdapter
import com.velvovik.internal.impl.AppOpenManager
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.internal.services.AdRequestHolder

class MainActivity : Activity(), AdCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The answer arrives later in onRequestPermissionsResult under CAMERA_REQUEST, so the rest
        // of onCreate runs without waiting.
        requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST)
        val appOpenManager = AppOpenManager(ManagerImpl(this, packageName))
        appOpenManager.listener = this
        // The pending request's owner is the manager itself, and loaded-ad outcomes are delivered
        // to a request's owner.
        appOpenManager.pendingRequest = AdRequestHolder(appOpenManager)
        AdMobAdapter().initialize(this, appOpenManager)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Other request codes are ignored, and the grant results are passed on as received.
        if (requestCode == CAMERA_REQUEST) ListenerAdapter(this, 0).onActivityResult(grantResults)
    }

    override fun onAdLoaded(ad: AdContent) { Log.i(TAG, "App-open ad loaded: $ad") }

    override fun onAdFailed(message: String) { Log.w(TAG, "App-open ad failed: $message") }

    override fun onAdShown() { Log.i(TAG, "App-open ad shown") }

    override fun onClosed() { Log.i(TAG, "App-open ad closed") }

    companion object {
        const val TAG = "MainActivity"
        const val CAMERA_REQUEST = 1
    }
}
