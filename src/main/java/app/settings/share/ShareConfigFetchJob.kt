/*
 * Fetches the remote share config once under a timeout and stores its JSON and fetch time in the
 * repository's preferences. It then wraps the config as a non-fallback result.
 */
package app.settings.share

import com.dalvovio.feature.settings.share.AppShareConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLogger

class ShareConfigFetchJob(private val repository: ShareConfigRepository) {
    suspend fun run(): ResolvedShareConfig? {
        // 最多等待 3 秒拉取远程配置，超时或无结果时返回 null。
        // The 3-second limit covers only the fetch, not the preferences write below.
        val remote = withTimeoutOrNull(3_000L, FetchShareConfigLambda(repository, null) as suspend CoroutineScope.() -> AppShareConfig?)
            ?: return null

        // 将拉取到的配置写入本地缓存；写入失败只记录日志，不影响返回结果。
        val now = System.currentTimeMillis()
        try {
            // apply() writes to disk asynchronously, so this catch sees only failures from
            // serialization or the editor calls.
            repository.prefs.value.edit()
                .putString(
                    "config_json",
                    repository.configAdapter.toJson(remote)
                )
                .putLong("fetched_at", System.currentTimeMillis())
                .apply()
        } catch (e: Exception) {
            AppLogger.logTrace()
        }
        // fetchedAt uses the time read before the write, so it can differ by a few milliseconds
        // from the stored fetched_at.
        return ResolvedShareConfig(remote, usingFallback = false, trustworthyVersionFields = true, fetchedAt = now)
    }
}
