/*
 * Turns a DeviceInfo into an optional label built from its manufacturer and model. The two fields
 * are not read by joinDistinctNames.
 */
package app.pdf

import android.content.Context
import app.transfer.DeviceInfo
import java.util.Locale

/**
 * 将厂商与型号去除首尾空白、去重后拼接，跳过空白项以及已包含在设备名中的部分。
 */
object DisplayTextHelper {

    @JvmField
    var available: Boolean? = null

    @JvmField
    var appContext: Context? = null

    @JvmStatic
    fun joinDistinctNames(info: DeviceInfo): String? {
        val alias = info.deviceName.trim()
        val parts = listOf(info.manufacturer, info.deviceModel)
            .map { it.orEmpty().trim() }
            .filter { it.isNotBlank() && !alias.contains(it, ignoreCase = true) }

        val merged = buildList<String> {
            parts.forEach { piece ->
                val normalized = piece.lowercase(Locale.ROOT)
                // Duplicates are dropped ignoring case, and the first spelling is kept:
                // manufacturer "Google" and model "google" with name "Pixel" give "Google".
                if (none { it.lowercase(Locale.ROOT) == normalized }) {
                    add(piece)
                }
            }
        }
        // An empty list gives null. For example, name "Google Pixel 7" with manufacturer "Google"
        // and model "Pixel 7" filters out both parts.
        return merged.joinToString(" · ").takeIf { it.isNotBlank() }
    }
}
