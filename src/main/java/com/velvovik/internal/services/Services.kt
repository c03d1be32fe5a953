/*
 * Shared SDK state: debug and test flags, the application context provider, a registry of live
 * managers by id, and impression logging. RecentNode links items into a singly linked list.
 */
package com.velvovik.internal.services

import adsapi.AdContent
import android.content.Context
import android.util.Log
import com.velvovik.internal.impl.ManagerImpl
import java.lang.ref.WeakReference

/** A pending request; for ads the owner is the AdLoadCallback told of its outcome. */
class AdRequestHolder(@JvmField val owner: Any?)

class ContextProvider(@JvmField val context: Context)

object SdkServices {
    @JvmField var debugMode = false
    @JvmField var testAdMode = false
    @JvmField var contextService: ContextProvider? = null
    /**
     * Values are weak references, so get() returns null once a manager has been collected.
     */
    @JvmField val managers = HashMap<String, WeakReference<ManagerImpl>>()

    fun trackImpression(ad: AdContent, format: String) {
        // Logs at INFO level, with the format name before the ad.
        Log.println(Log.INFO, "CAS.AI", "$format impression: $ad")
    }
}

/** A node of a most-recent-first list. */
class RecentNode(@JvmField val kind: Int, @JvmField val item: Any?, @JvmField var next: RecentNode?)
