/*
 * Creates an ad manager: it loads settings from a file named by its id, falling back to a second
 * loader and then to empty settings, and registers itself in the shared SDK services.
 */
package com.velvovik.internal.impl

import adsapi.AdManager
import android.content.Context
import com.velvovik.internal.services.ContextProvider
import com.velvovik.internal.services.SdkServices
import java.lang.ref.WeakReference
import keys.ManagerKey
import settings.ManagerSettings
import settings.SettingsStore

class ManagerImpl(context: Context, override val managerId: String) : AdManager {
    @JvmField
    val settings: ManagerSettings

    init {
        val fileName = SettingsStore.fileName(ManagerKey(managerId))
        settings = SettingsStore.load(context, fileName)
            ?: SettingsStore.loadFallback(context, fileName) ?: ManagerSettings(null)
        // Stored weakly, so the registry does not keep the manager alive. A later manager with the
        // same id replaces the entry.
        SdkServices.managers[managerId] = WeakReference(this)
        // Each new manager replaces the shared context provider, wrapping the application context
        // rather than the one passed in.
        SdkServices.contextService = ContextProvider(context.applicationContext)
    }
}
