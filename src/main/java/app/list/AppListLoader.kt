/*
 * Streams the installed-app list to a flow collector in two stages: first the list cached by the
 * previous scan, then a fresh scan. AppScanner supplies the consent check, the shared preferences
 * holding the JSON cache, the package manager and the per-package conversion. With consent, the
 * collector receives exactly two emissions: first the cached Success or Idle, then Success with
 * the rescanned list or Failure. Without consent it receives only one empty Success, and nothing
 * is read or scanned.
 */
package app.list

import android.os.Build
import android.content.pm.PackageManager
import androidx.core.content.edit
import logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector as Collector
import kotlinx.coroutines.CancellationException
import app.inspector.model.AppInfo
import app.inspector.model.ComponentCounts
import app.result.Failure
import app.result.Idle
import app.result.Result2
import app.result.Success
import org.json.JSONArray

class AppListLoader(
    private val scanner: AppScanner
) {
    /**
     * Emission order is fixed: the cached list (or Idle) comes first so a screen can fill at once,
     * then the rescanned list replaces it. The rescanned list is written to the cache before it is
     * emitted.
     */
    suspend fun load(collector: Collector<Result2>) {
        // Without consent the method stops after one emission, so neither the cache nor the
        // package manager is touched.
        if (!scanner.hasConsent()) {
            AppLogger.log(_tag = "AppListDebug")
            AppLogger.logWarning()
            collector.emit(Success(emptyList<AppInfo>()))
            return
        }

        val _startTime = System.currentTimeMillis()
        AppLogger.log(_tag = "AppListDebug")
        AppLogger.logWarning()
        // These are the same preferences that saveCache writes, so key names here and in
        // AppScanner.saveCache must match.
        val _prefs = scanner.cachePrefs

        // 1) 读取并校验缓存
        val _cached: List<AppInfo> = if (scanner.hasConsent()) {
            // Any parse error, such as a non-string permission entry or a malformed JSON string,
            // is caught by runCatching and turns into an empty list. That empty list makes the
            // method emit Idle instead of failing.
            runCatching {
                val _cachedJson = _prefs.getString("cached_apps", null)
                if (_cachedJson != null) {
                    JSONArray(_cachedJson).let { _array ->
                        // 旧版本缓存缺少新字段时整体丢弃
                        if (!(0 until _array.length()).all { _index ->
                                val _item = _array.optJSONObject(_index)
                                // Every element must be a JSON object carrying all four of these
                                // keys, or the whole cache is removed rather than partly read. A
                                // field added to saveCache belongs in this check too, so older
                                // caches without it get dropped. For an empty array, all() is true
                                // and the result is simply an empty list.
                                _item != null && _item.has("isDebuggable") && _item.has("nativeLibraryDir") &&
                                    _item.has("supportedAbiText") && _item.has("componentCounts")
                            }) {
                            _prefs.edit { remove("cached_apps") }
                            AppLogger.log(_tag = "AppListDebug")
                            AppLogger.logWarning()
                            // The cache entry was removed just above, so the next run starts from
                            // an empty cache until saveCache writes a new one.
                            return@runCatching emptyList<AppInfo>()
                        }
                        buildList<AppInfo> {
                            for (_index in 0 until _array.length()) {
                                val _item = _array.getJSONObject(_index)
                                val _permissionsArray = _item.optJSONArray("permissions")
                                // A missing permissions key gives an empty list rather than an
                                // error, because optJSONArray returns null.
                                val _permissions = if (_permissionsArray == null) {
                                    emptyList()
                                } else {
                                    (0 until _permissionsArray.length()).map { _permissionsArray.getString(it) }
                                }
                                // Usage time is not stored by saveCache, so cached entries always
                                // get lastUsedTime 0. Missing component counts fall back to all
                                // zeros.
                                val _counts = _item.optJSONObject("componentCounts")
                                add(
                                    AppInfo(
                                        packageName = _item.optString("packageName"),
                                        name = _item.optString("name"),
                                        versionName = _item.optString("versionName"),
                                        versionCode = _item.optLong("versionCode"),
                                        installTime = _item.optLong("installTime"),
                                        updateTime = _item.optLong("updateTime"),
                                        isSystemApp = _item.optBoolean("isSystemApp"),
                                        permissions = _permissions,
                                        targetSdkVersion = _item.optInt("targetSdkVersion"),
                                        minSdkVersion = _item.optInt("minSdkVersion"),
                                        apkPath = _item.optString("apkPath"),
                                        dataDir = _item.optString("dataDir"),
                                        uid = _item.optInt("uid"),
                                        lastUsedTime = 0L,
                                        apkSizeBytes = _item.optLong("apkSizeBytes"),
                                        isDebuggable = _item.optBoolean("isDebuggable"),
                                        nativeLibraryDir = _item.optString("nativeLibraryDir"),
                                        supportedAbiText = _item.optString("supportedAbiText"),
                                        componentCounts = if (_counts != null) {
                                            ComponentCounts(
                                                activities = _counts.optInt("activities"),
                                                services = _counts.optInt("services"),
                                                receivers = _counts.optInt("receivers"),
                                                providers = _counts.optInt("providers")
                                            )
                                        } else {
                                            ComponentCounts(0, 0, 0, 0)
                                        }
                                    )
                                )
                            }
                        }
                    }
                } else {
                    emptyList()
                }
            }.onFailure { AppLogger.log(_tag = "AppListDebug"); AppLogger.logTrace() }.getOrDefault(emptyList())
        } else {
            emptyList()
        }

        // 2) 发射判定
        if (_cached.isNotEmpty()) {
            // A non-empty cache is shown immediately; an empty, invalid or unreadable cache yields
            // Idle instead.
            AppLogger.log(_tag = "AppListDebug")
            AppLogger.logWarning(_cached.size)
            collector.emit(Success(_cached))
        } else {
            AppLogger.log(_tag = "AppListDebug")
            AppLogger.logWarning()
            collector.emit(Idle.instance)
        }

        // 3) 重新扫描已安装应用
        try {
            val _newAppsMutableList = mutableListOf<AppInfo>()
            // Only permissions are requested, so the component arrays in each PackageInfo are
            // filled only if the platform adds them without flags. buildAppInfo counts a null
            // array as 0.
            val _flags = PackageManager.GET_PERMISSIONS

            AppLogger.log(_tag = "AppListDebug")
            AppLogger.logWarning(Build.VERSION.SDK_INT, _flags)
            // From Android 13 (TIRAMISU) the flag must be wrapped in PackageInfoFlags; older
            // versions take the int overload.
            val _primaryPackages = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                scanner.packageManager.getInstalledPackages(
                    PackageManager.PackageInfoFlags.of(_flags.toLong())
                )
            } else {
                @Suppress("DEPRECATION")
                scanner.packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)
            }
            AppLogger.log(_tag = "AppListDebug")
            AppLogger.logWarning(_primaryPackages.size)
            // When the full query yields at most one package, the list is rebuilt from apps with a
            // launcher activity instead. The logged boolean records which source was used.
            val _packagesForBuild = if (_primaryPackages.size > 1) {
                _primaryPackages
            } else {
                scanner.queryLauncherPackages()
            }
            AppLogger.log(_tag = "AppListDebug")
            AppLogger.logWarning(_packagesForBuild.size, _primaryPackages.size <= 1)
            _packagesForBuild.forEach {
                // A package that fails to convert is skipped, so one bad package does not abort
                // the whole scan.
                try {
                    _newAppsMutableList.add(scanner.buildAppInfo(it, 0L, false))
                } catch (_buildError: Exception) {
                    AppLogger.logInfo()
                }
            }

            // False sorts before true, so user apps come first, each group ordered by newest use,
            // then newest install. Since buildAppInfo receives 0 for lastUsedTime here, install
            // time decides the order in practice. Example: user apps installed at 300 and 100 and
            // a system app at 500 end up in the order 300, 100, 500.
            val _sorted = _newAppsMutableList.sortedWith(
                nullsFirst(compareBy<AppInfo> { it.isSystemApp }
                    .thenByDescending { it.lastUsedTime }
                    .thenByDescending { it.installTime })
            )

            // The cache is written before the emission, so a later load sees this list even if
            // collection stops after it.
            scanner.saveCache(_sorted)
            AppLogger.log(_tag = "AppListDebug")
            AppLogger.logWarning(_sorted.size, System.currentTimeMillis() - _startTime, _sorted.firstOrNull()?.packageName ?: "none")
            collector.emit(Success(_sorted))
        } catch (_cancelErr: CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine ends normally instead of
            // being reported to the collector as a Failure.
            throw _cancelErr
        } catch (_scanErr: Exception) {
            AppLogger.log(_tag = "AppListDebug")
            AppLogger.logInfo(System.currentTimeMillis() - _startTime)
            // A scan failure still follows an earlier cached Success or Idle, so the collector may
            // keep showing the cached data.
            collector.emit(Failure(_scanErr))
        }
    }
}
