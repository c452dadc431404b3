package ralretor.probe

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/** Keeps caches out of every diagnosis request, so each sample reaches the service. */
class DiagnosisInterceptor(private val probe: DiagnosisProbe) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header("Cache-Control", "no-cache")
            .header("X-Probe-Id", probe.probeId)
            .build()
        return chain.proceed(request)
    }
}
