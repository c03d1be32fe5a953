package com.velvovik.internal.consent

import android.app.Activity
import android.app.AlertDialog

/** The consent manager; f is the flow under way. */
class b_2(@JvmField var f: c_2?)

/** A consent flow on activity d. A plain AlertDialog stands in for the consent SDK's form. */
class c_2(@JvmField val d: Activity?) {
    fun b(activity: Activity) {
        AlertDialog.Builder(activity).setTitle("Privacy")
            .setMessage("Ads may use data from this device.").setPositiveButton(android.R.string.ok, null).show()
    }
}
