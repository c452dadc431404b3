package chipset

import android.content.Context
import java.util.Locale

/**
 * Reads device facts for the device-info screen: holds the context the reads use and the SoC
 * detector. The helpers in the companion clean system values and format memory sizes.
 */
class MemoryUtils(
    val context: Context,
    val chipsetDetector: ChipsetDetector,
) {
    companion object {
        /** Marketed RAM sizes in GB, ascending, used to round the visible memory up. */
        @JvmField
        val standardMemorySizesGb: List<Int> = listOf(1, 2, 3, 4, 6, 8, 10, 12, 16, 18, 20, 24, 32)

        /** Trimmed value, or "" for null, blank and "unknown". */
        @JvmStatic
        fun clean(value: String?): String = ChipsetDetector.cleanValue(value)

        /** Bytes in binary units with one decimal, for example 7945940992 gives "7.4 GB". */
        @JvmStatic
        fun formatBytes(bytes: Long): String {
            val units = listOf("B", "KB", "MB", "GB", "TB")
            var value = bytes.toDouble()
            var unit = 0
            while (value >= 1024.0 && unit < units.lastIndex) {
                value /= 1024.0
                unit++
            }
            return if (unit == 0) "$bytes B" else String.format(Locale.US, "%.1f %s", value, units[unit])
        }
    }
}
