/*
 * Launches MainActivity under Robolectric and grants the camera permission through
 * onRequestPermissionsResult with CAMERA_REQUEST. After the main looper idles, it checks that
 * "requested" was stored in the "Preferences" shared preferences and that an app-open ad load
 * naming the expected unit id was logged under MainActivity.TAG.
 */
package com.ghostdetector.ghostfinder.ghostprank.ghostradar.haleem.Activities

import android.Manifest
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** The start: MainActivity launched under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsMarksCameraRequestAndLoadsAppOpenAd() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.onRequestPermissionsResult(MainActivity.CAMERA_REQUEST, arrayOf(Manifest.permission.CAMERA),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Runs everything queued on the main looper, so posted work has finished before the
        // checks.
        ShadowLooper.idleMainLooper()
        val prefs = activity.getSharedPreferences("Preferences", 0)
        assertEquals("requested", prefs.getString("cameraPermissionPreferences", null))
        val logs = ShadowLog.getLogsForTag(MainActivity.TAG).map { it.msg }
        // The assertion message lists every log line under the tag, to show what was seen when it
        // fails.
        assertTrue(logs.toString(), logs.any { it.startsWith("App-open ad loaded") && it.contains("ca-app-pub-3940256099942544/9257395921") })
    }
}
