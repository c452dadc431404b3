/*
 * Returns an empty overview unless the installed-apps consent is stored. Otherwise it counts the
 * extracted APK files and their total size, measures the cache on the IO dispatcher, counts
 * installed packages, and returns the raw and formatted values together.
 */
package app.settings.ui

import com.dalvovio.feature.settings.ui.MyViewModel
import java.io.File

internal suspend fun ApkStatsLoader(viewModel: MyViewModel): QuickTransferSendAction {
    val context = viewModel.context
    val preferences = context.applicationContext.getSharedPreferences("app_list_consent", 0)
    // Consent needs the stored version to be exactly 1 and the granted flag to be set.
    val granted = preferences.getInt(
        "installed_apps_consent_version",
        0
    ) == 1 && preferences.getBoolean("installed_apps_granted", false)
    // Without the installed-apps consent only an empty overview is returned.
    if (!granted) return QuickTransferSendAction()
    // listFiles gives null when the folder is missing, so orEmpty turns that into zero files and
    // zero bytes.
    val apkFiles =
        File(viewModel.context.getExternalFilesDir(null), "extracted_apks").listFiles(ApkFileFilter(0))
            ?.toList().orEmpty()
    val cacheBytes =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO, app.cache.CacheSizeCalculator(viewModel.appCacheManager, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Long)
    val packageManager = context.packageManager
    // From API 33 the flags go in a PackageInfoFlags wrapper.
    val appCount =
        if (android.os.Build.VERSION.SDK_INT >= 33) packageManager.getInstalledPackages(
            android.content.pm.PackageManager.PackageInfoFlags.of(
                android.content.pm.PackageManager.GET_PERMISSIONS.toLong()
            )
        ).size else packageManager.getInstalledPackages(android.content.pm.PackageManager.GET_PERMISSIONS).size
    return QuickTransferSendAction(
        true,
        appCount,
        apkFiles.size,
        viewModel.formatBytes(apkFiles.sumOf { it.length() }),
        cacheBytes,
        viewModel.formatBytes(cacheBytes)
    )
}
