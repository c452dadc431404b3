/*
 * Holds the shared resources for loading the share config: lazily opened preferences, an HTTP
 * client with 3-second timeouts and a Moshi adapter. It exposes two entry points.
 * fetchCachedConfig runs its lookup on the IO dispatcher. fetchConfig throttles remote fetches
 * behind a mutex and hands the fetch and local caching to ShareConfigFetchJob.
 */
package app.settings.share

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import com.dalvovio.feature.settings.share.AppShareConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class ShareConfigRepository(
    private val context: Context,
) {
    // SharedPreferences 用于缓存拉取到的配置。
    @JvmField val prefs: Lazy<SharedPreferences> = lazy { context.sharePrefs() }
    @JvmField val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(3, TimeUnit.SECONDS)
        .writeTimeout(3, TimeUnit.SECONDS)
        .cache(null)  // 不使用 OkHttp 磁盘缓存
        .build()
    @JvmField val configAdapter: JsonAdapter<AppShareConfig> = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter(AppShareConfig::class.java)
    private val fetchLock = Mutex()
    /**
     * Measured with elapsedRealtime, which keeps counting through deep sleep and ignores
     * wall-clock changes. A value of 0 means no fetch has happened yet.
     */
    private var lastFetchedAt = 0L

    /** The config cached from the last fetch, or the built-in one when none is cached. */
    suspend fun fetchCachedConfig(): ResolvedShareConfig =
        withContext(Dispatchers.IO, CachedConfigLambda(this, null) as suspend CoroutineScope.() -> ResolvedShareConfig)

    suspend fun fetchConfig(): ResolvedShareConfig? = fetchLock.withLock {
        // 15 分钟节流：距上次拉取不足 15 分钟时直接返回 null。
        val now = SystemClock.elapsedRealtime()
        // 15 × 60 × 1000 = 900,000 ms, so a fetch at 1,000,000 ms blocks calls until 1,900,000 ms.
        // A negative difference falls outside the range and is allowed through.
        if (lastFetchedAt > 0L && now - lastFetchedAt in 0L until 15 * 60 * 1000L) {
            return@withLock null
        }
        // This is set before the fetch runs, so a failed or timed-out fetch still blocks retries
        // for the next 15 minutes.
        lastFetchedAt = now

        withContext(Dispatchers.IO) {
            ShareConfigFetchJob(this@ShareConfigRepository).run()
        }
    }
}

private fun Context.sharePrefs(): SharedPreferences = getSharedPreferences("app_share_config", Context.MODE_PRIVATE)
