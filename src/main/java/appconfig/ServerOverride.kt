package appconfig

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Where the app's own servers are reached. The system property [PROPERTY] (an origin such as
 * http://127.0.0.1:8080) replaces the scheme, host and port of their base URLs, e.g. to run
 * against a local server; unset, the URLs stay as written.
 */
object ServerOverride {
    const val PROPERTY = "appinspector.server"

    fun url(url: String): String {
        val origin = System.getProperty(PROPERTY)?.toHttpUrlOrNull() ?: return url
        return url.toHttpUrl().newBuilder().scheme(origin.scheme).host(origin.host).port(origin.port).build().toString()
    }
}
