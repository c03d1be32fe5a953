/*
 * Consent handling: the manager keeps the current flow, and a flow shows a privacy dialog whose
 * single OK button only dismisses it.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.app.AlertDialog

/** The consent manager and the flow under way. */
class ConsentManager(@JvmField var flow: ConsentFlow?)

/** A consent flow on its activity. A plain AlertDialog stands in for the consent SDK's form. */
class ConsentFlow(@JvmField val activity: Activity?) {
    /**
     * Uses the activity passed in, not the one the flow was created with.
     */
    fun show(activity: Activity) {
        AlertDialog.Builder(activity).setTitle("Privacy")
            .setMessage("Ads may use data from this device.").setPositiveButton(android.R.string.ok, null).show()
    }
}
