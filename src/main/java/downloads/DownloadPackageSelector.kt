package downloads

import android.content.Context
import android.os.Build
import model.AppInfo
import model.InstallVariant

/**
 * Picks the variant of an app that fits this device: its SDK range, an ABI the device supports
 * and a density range containing the screen's dpi. Among fitting variants the most specific one
 * (ABI- and density-specific) is chosen, then the smaller download.
 */
class DownloadPackageSelector {

    fun select(context: Context, app: AppInfo): InstallVariant? {
        val sdk = Build.VERSION.SDK_INT
        val abis = Build.SUPPORTED_ABIS.toList()
        val dpi = context.resources.displayMetrics.densityDpi
        return app.variants
            .filter { variant ->
                val c = variant.constraints
                (c.minSdk == null || sdk >= c.minSdk) &&
                    (c.maxSdk == null || sdk <= c.maxSdk) &&
                    (c.supportedAbis.isEmpty() || c.supportedAbis.any { it in abis }) &&
                    (c.densityTarget == null || (dpi >= c.densityTarget.minDpiInclusive &&
                        (c.densityTarget.maxDpiExclusive == null || dpi < c.densityTarget.maxDpiExclusive)))
            }
            .sortedWith(
                compareByDescending<InstallVariant> { variant ->
                    // The earlier an ABI is in the device's list, the better it runs there.
                    variant.constraints.supportedAbis.minOfOrNull { abi -> abis.indexOf(abi).takeIf { it >= 0 } ?: Int.MAX_VALUE }
                        ?.let { Int.MAX_VALUE - it } ?: 0
                }
                    .thenByDescending { it.constraints.densityTarget != null }
                    .thenBy { it.totalSizeBytes },
            )
            .firstOrNull()
    }
}
