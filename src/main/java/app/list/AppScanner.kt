/*
 * Queries the system package manager, the launcher intent resolver and usage statistics, and
 * converts PackageInfo objects into AppInfo values. It also owns the JSON cache in the
 * app_list_cache preferences and the consent check that AppListLoader reads. saveCache writes
 * exactly the keys that the loader later validates and parses back.
 */
package app.list

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import androidx.core.content.edit
import logging.AppLogger
import app.inspector.model.AppInfo
import app.inspector.model.ComponentCounts
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class AppScanner(private val context: Context) {

    /**
     * Exposed so the loader can run getInstalledPackages itself with the same instance used by
     * buildAppInfo.
     */
    val packageManager: PackageManager = context.packageManager
    /**
     * Holds the single cached_apps JSON string; it is written by saveCache and read or removed by
     * AppListLoader.
     */
    val cachePrefs = context.getSharedPreferences("app_list_cache", android.content.Context.MODE_PRIVATE)

    /**
     * Returns each package's latest lastTimeUsed over the past 180 days. Any failure, such as a
     * missing usage-access grant or a cast error, yields an empty map.
     */
    fun queryLastUsedTimes(): Map<String, Long> {
        return runCatching {
            val _usageStatsManager =
                context.getSystemService(android.content.Context.USAGE_STATS_SERVICE) as android.app.usage.UsageStatsManager

            val _now = System.currentTimeMillis()
            val _endTime = _now
            // 180 days × 24 × 60 × 60 × 1000 = 15,552,000,000 ms; the Long literal keeps the
            // product from overflowing Int.
            val _halfYearMillis = 180L * 24 * 60 * 60 * 1000
            val _startTime = _endTime - _halfYearMillis

            val _usageStatsList: List<android.app.usage.UsageStats> = _usageStatsManager.queryUsageStats(
                android.app.usage.UsageStatsManager.INTERVAL_DAILY,
                _startTime,
                _endTime
            ) ?: emptyList()

            // Daily intervals give one record per package per day, so records are grouped by
            // package and the largest lastTimeUsed is kept. For example, daily records 10, 40 and
            // 25 for one package give 40.
            _usageStatsList.groupBy { it.packageName }
                .mapValues { entry ->
                    entry.value.maxOf {
                       it.lastTimeUsed
                    }
                }
        }.getOrElse { AppLogger.logTrace(); emptyMap() }
    }

    /**
     * Finds packages that have an activity matching ACTION_MAIN with CATEGORY_LAUNCHER, then loads
     * their PackageInfo with permissions. Packages whose lookup fails are skipped individually; a
     * failure of the whole query returns an empty list.
     */
    fun queryLauncherPackages(): List<PackageInfo> {
        return runCatching {
            val _launcherIntent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            }

            val _matchFlags = 0

            val _activities: List<ResolveInfo> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.queryIntentActivities(
                    _launcherIntent,
                    PackageManager.ResolveInfoFlags.of(_matchFlags.toLong())
                )
            } else {
                @Suppress("DEPRECATION")
                packageManager.queryIntentActivities(_launcherIntent, _matchFlags)
            }

            // One package can declare several launcher activities, so names are de-duplicated
            // before each package is looked up once.
            val _packageNames = _activities
                .mapNotNull { ai -> ai.activityInfo?.packageName }
                .distinct()

            AppLogger.log(_tag = "AppListDebug")
            AppLogger.logWarning(_packageNames.size)

            val _packages = mutableListOf<PackageInfo>()
            val _pmFlags = PackageManager.GET_PERMISSIONS
            _packageNames.forEach { _pkgName ->
                runCatching {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        packageManager.getPackageInfo(_pkgName, PackageManager.PackageInfoFlags.of(_pmFlags.toLong()))
                    } else {
                        @Suppress("DEPRECATION")
                        packageManager.getPackageInfo(_pkgName, _pmFlags)
                    }
                }.onFailure {
                    AppLogger.log(_tag = "AppListDebug")
                    AppLogger.logTrace(_pkgName)
                }.getOrNull()?.let { _packages.add(it) }
            }
            _packages
        }.getOrElse {
            AppLogger.log(_tag = "AppListDebug")
            AppLogger.logInfo()
            emptyList()
        }
    }

    /**
     * Serialises every field that AppListLoader parses back. Icons and lastUsedTime are not
     * stored. Errors are caught, so a failed save leaves the previous cache in place.
     */
    fun saveCache(_applicationsList: List<AppInfo>) {
        runCatching {
            val _jsonArray = JSONArray()
            _applicationsList.forEach { _appInfo ->
                val _compCounts = _appInfo.componentCounts
                val _json = JSONObject()
                    .put("packageName", _appInfo.packageName)
                    .put("name", _appInfo.name)
                    .put("versionName", _appInfo.versionName)
                    .put("versionCode", _appInfo.versionCode)
                    .put("installTime", _appInfo.installTime)
                    .put("updateTime", _appInfo.updateTime)
                    .put("isSystemApp", _appInfo.isSystemApp)
                    .put("permissions", JSONArray(_appInfo.permissions))
                    .put("targetSdkVersion", _appInfo.targetSdkVersion)
                    .put("minSdkVersion", _appInfo.minSdkVersion)
                    .put("apkPath", _appInfo.apkPath)
                    .put("dataDir", _appInfo.dataDir)
                    .put("uid", _appInfo.uid)
                    .put("apkSizeBytes", _appInfo.apkSizeBytes)
                    .put("isDebuggable", _appInfo.isDebuggable)
                    .put("nativeLibraryDir", _appInfo.nativeLibraryDir)
                    .put("supportedAbiText", _appInfo.supportedAbiText)
                    .put("componentCounts", JSONObject()
                        .put("activities", _compCounts.activities)
                        .put("services", _compCounts.services)
                        .put("receivers", _compCounts.receivers)
                        .put("providers", _compCounts.providers))
                _jsonArray.put(_json)
            }
            // The whole list replaces the previous value under one key. The edit extension applies
            // the change without blocking the caller.
            cachePrefs.edit { putString("cached_apps", _jsonArray.toString()) }
            AppLogger.log(_tag = "AppListDebug")
            AppLogger.logWarning(_applicationsList.size)
        }.onFailure { AppLogger.log(_tag = "AppListDebug"); AppLogger.logTrace() }
    }

    /**
     * Converts one PackageInfo into an AppInfo. If applicationInfo is absent, it is fetched again
     * by package name; an exception from that lookup propagates, and AppListLoader catches it per
     * package.
     */
    fun buildAppInfo(
        packageInfo: PackageInfo,
        lastUsedTime: Long,
        includeIcon: Boolean
    ): AppInfo {
        val _appInfo = packageInfo.applicationInfo
            ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getApplicationInfo(packageInfo.packageName, PackageManager.ApplicationInfoFlags.of(0L))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getApplicationInfo(packageInfo.packageName, 0)
            }
        // The icon is loaded only on request; a failure gives a null icon rather than aborting the
        // conversion.
        val _icon = if (includeIcon) {
            try {
                _appInfo.loadIcon(packageManager)
            } catch (_: Exception) {
                AppLogger.logInfo()
                null
            }
        } else null

        val _flags = _appInfo.flags
        // Both installed system apps and system apps updated by the user count as system apps.
        val _isSystemApp = (_flags and ApplicationInfo.FLAG_SYSTEM) != 0 ||
                (_flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
        val _isDebuggable = (_flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

        // versionCode uses longVersionCode from Android 9 (P) on, otherwise the int code widened
        // to Long. The APK size is clamped to at least 0, and File.length gives 0 for a missing
        // file. A null component array counts as 0.
        return AppInfo(
            packageName = packageInfo.packageName,
            name = _appInfo.loadLabel(packageManager).toString(),
            icon = _icon,
            versionName = packageInfo.versionName.orEmpty(),
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                packageInfo.longVersionCode
            else
                @Suppress("DEPRECATION") packageInfo.versionCode.toLong(),
            installTime = packageInfo.firstInstallTime,
            updateTime = packageInfo.lastUpdateTime,
            isSystemApp = _isSystemApp,
            permissions = packageInfo.requestedPermissions?.toList().orEmpty(),
            targetSdkVersion = _appInfo.targetSdkVersion,
            minSdkVersion = _appInfo.minSdkVersion,
            apkPath = _appInfo.sourceDir,
            dataDir = _appInfo.dataDir,
            uid = _appInfo.uid,
            lastUsedTime = lastUsedTime,
            apkSizeBytes = File(_appInfo.sourceDir).length().let { len -> if (len < 0) 0L else len },
            isDebuggable = _isDebuggable,
            nativeLibraryDir = _appInfo.nativeLibraryDir.orEmpty(),
            supportedAbiText = run {
                // A blank library directory gives a fixed text label. Otherwise the last path
                // segment is used, for example "/data/app/x/lib/arm64/" gives "arm64". A last
                // segment of "lib" or blank falls back to the full path, so "/data/app/x/lib" is
                // returned unchanged.
                val _nativeLibDir = _appInfo.nativeLibraryDir.orEmpty()
                if (_nativeLibDir.isBlank()) {
                    "未包含 native 库"
                } else {
                    // 取 native 库目录的最后一级（即 ABI 名）
                    _nativeLibDir.trimEnd('/')
                        .substringAfterLast("/")
                        .takeIf { it.isNotBlank() && it != "lib" }
                        ?: _nativeLibDir
                }
            },
            componentCounts = ComponentCounts(
                activities = packageInfo.activities?.size ?: 0,
                services = packageInfo.services?.size ?: 0,
                receivers = packageInfo.receivers?.size ?: 0,
                providers = packageInfo.providers?.size ?: 0
            )
        )
    }

    /**
     * Both stored values must be present: consent version exactly 1 and the granted flag true.
     * Their defaults, 0 and false, mean no consent. The preferences are re-read on every call, so
     * a change takes effect on the next load.
     */
    fun hasConsent(): Boolean {
        val _prefs = context.applicationContext
            .getSharedPreferences("app_list_consent", android.content.Context.MODE_PRIVATE)
        return _prefs.getInt("installed_apps_consent_version", 0) == 1 &&
            _prefs.getBoolean("installed_apps_granted", false)
    }
}
