/*
 * Reads a manager's settings under a file name built from its managerId. load reads private
 * SharedPreferences of that name, and loadFallback reads a bundled JSON asset named after it. Both
 * carry only the appOpenId value.
 */
package settings

import android.content.Context
import keys.ManagerKey
import org.json.JSONObject

class ManagerSettings(@JvmField val appOpenId: String?)

object SettingsStore {
    fun fileName(key: ManagerKey): String = "cas_settings_" + key.managerId

    /** Saved settings: SharedPreferences of that name, or null when none were saved. */
    fun load(context: Context, fileName: String): ManagerSettings? {
        val prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        // The presence of the key decides, not its value, so a stored null appOpenId still yields
        // settings.
        return if (prefs.contains("appOpenId")) ManagerSettings(prefs.getString("appOpenId", null)) else null
    }

    /** The settings shipped in the app as the asset "<fileName>.json", or null. */
    fun loadFallback(context: Context, fileName: String): ManagerSettings? = try {
        val json = context.assets.open("$fileName.json").bufferedReader().use { it.readText() }
        // optString gives an empty string for a missing key, and ifEmpty turns that into a null
        // appOpenId.
        ManagerSettings(JSONObject(json).optString("appOpenId").ifEmpty { null })
    } catch (e: java.io.IOException) {
        null
    }
}
