package app.coroutine

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app's identity headers to each version check and keeps caches out of it, so every check
 * asks the server.
 */
class VersionCheckInterceptor(private val config: VersionCheckConfig) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header("Cache-Control", "no-cache")
            .header("User-Agent", config.userAgent)
            .header("X-App-Id", config.appId)
            .header("X-App-Version", config.versionName)
            .build()
        return chain.proceed(request)
    }
}
