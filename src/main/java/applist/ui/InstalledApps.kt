package applist.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.list.AppScanner

/**
 * The user-installed apps (no system apps), newest install first, read from PackageManager without
 * icons. Empty until the installed-apps consent is granted. Call off the main thread.
 */
fun loadInstalledApps(context: Context): List<AppItem> {
    val scanner = AppScanner(context)
    if (!scanner.hasConsent()) return emptyList()
    val packages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        scanner.packageManager.getInstalledPackages(PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong()))
    } else {
        @Suppress("DEPRECATION")
        scanner.packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)
    }
    return packages.mapNotNull { runCatching { scanner.buildAppInfo(it, 0L, false) }.getOrNull() }
        .filter { !it.isSystemApp }
        .sortedByDescending { it.installTime }
}
