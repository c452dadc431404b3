package app.device

import android.os.Build
import android.provider.Settings
import appcontext.AppContextHolder

/** The name this device announces to quick transfer peers. */
object DeviceNameProvider {
    /**
     * The user-set device name from system settings, else the model; a blank name falls back to
     * the model, or "Android" without one. Same rule as LanDiscovery.localIdentity.
     */
    fun currentName(): String {
        val name = runCatching {
            Settings.Global.getString(AppContextHolder.applicationContext.contentResolver, Settings.Global.DEVICE_NAME)
        }.getOrNull() ?: Build.MODEL
        return name.ifBlank { Build.MODEL ?: "Android" }
    }
}
