// Stand-in for the app's own servers, which can't be had here: the diagnosis and version service
// (api.sample-host.example: generate_204, api/v1/network/ip-info, api/v1/app/version/check), the
// download catalogue (api.appinspector.example: api/v1/download-apps/list, signed requests) and
// the download host (download.appinspector.example: the files). One loopback HTTP server answers
// all of them under their own paths; the app reaches it through appconfig.ServerOverride. It
// shares the app secret that appconfig.ResourceStrings reads from the same system property.
package server

import appconfig.ResourceStrings
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * A small working server on the loopback address. Releases and catalogue apps are published to it
 * with their files; it serves those files, answers a version check from its release table, a
 * public-IP lookup with the caller's own address, and the catalogue only to requests signed with
 * [appSecret], by default the app's shared secret (none: no request can be checked, so the
 * catalogue is refused).
 */
class LocalAppServer(private val appSecret: String? = System.getProperty(ResourceStrings.APP_SECRET_PROPERTY)) {

    /** One published build of an app; [minSupportedVersionCode] and below must update. */
    data class Release(
        val packageName: String,
        val versionCode: Int,
        val versionName: String,
        val title: String,
        val notes: String,
        val apk: ByteArray,
        val channel: String = "official",
        val minSdk: Int = 1,
        val minSupportedVersionCode: Int = 0,
    )

    /** One app of the download catalogue with its single APK and the manifest signature its release signing made. */
    data class CatalogueApp(
        val appId: String,
        val name: String,
        val packageName: String,
        val versionName: String,
        val versionCode: Long,
        val apk: ByteArray,
        val signingCertSha256: String,
        val manifestKeyId: String,
        val manifestAlgorithm: String,
        val manifestSignature: String,
        val minSdk: Int = 21,
        val description: String? = null,
    )

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val files = ConcurrentHashMap<String, ByteArray>()
    private val releases = CopyOnWriteArrayList<Release>()
    private val catalogue = CopyOnWriteArrayList<CatalogueApp>()
    private val seenNonces = ConcurrentHashMap.newKeySet<String>()
    private val json = Moshi.Builder().build().adapter(Any::class.java)

    /** The requests answered, in order ("GET /app-inspector/generate_204"). */
    val requests = CopyOnWriteArrayList<String>()

    /** scheme://host:port of this server, the value of appconfig.ServerOverride's property. */
    val origin: String get() = "http://${server.address.hostString}:${server.address.port}"

    fun start(): LocalAppServer = apply {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    fun publish(release: Release) {
        files["${release.packageName}-${release.versionCode}.apk"] = release.apk
        releases += release
    }

    fun publish(app: CatalogueApp) {
        files["${app.appId}-${app.versionCode}.apk"] = app.apk
        catalogue += app
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        try {
            route(exchange, path)
        } finally {
            requests += "${exchange.requestMethod} $path"
        }
    }

    private fun route(exchange: HttpExchange, path: String) {
        when {
            path.endsWith("/generate_204") -> exchange.sendResponseHeaders(204, -1)
            path.endsWith("/api/v1/network/ip-info") -> reply(exchange, 200, ipInfo(exchange.remoteAddress.address))
            path.endsWith("/api/v1/app/version/check") && exchange.requestMethod == "POST" -> reply(exchange, 200, versionCheck(exchange))
            path.endsWith("/api/v1/download-apps/list") -> catalogue(exchange)
            path.startsWith("/files/") -> serveFile(exchange, path.removePrefix("/files/"))
            else -> reply(exchange, 404, mapOf("code" to 404, "message" to "no such endpoint: $path"))
        }
    }

    /** The caller's address as the service sees it; only the address class is known without a geo database. */
    private fun ipInfo(address: InetAddress): Map<String, Any?> {
        val ip = address.hostAddress
        val isp = when {
            address.isLoopbackAddress -> "本机回环"
            address.isSiteLocalAddress || address.isLinkLocalAddress -> "局域网"
            else -> null
        }
        return mapOf(
            "ip" to ip,
            "ipv4" to ip.takeIf { address is Inet4Address },
            "ipv6" to ip.takeIf { address !is Inet4Address },
            "isp" to isp,
            "provider" to "local",
        )
    }

    /** Looks the caller's build up in the release table: the newest build of its package and channel that its SDK can run. */
    private fun versionCheck(exchange: HttpExchange): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        val body = runCatching { json.fromJson(exchange.requestBody.readBytes().decodeToString()) as Map<String, Any?> }.getOrNull()
            ?: return mapOf("code" to 400, "message" to "body is not JSON", "data" to null)
        val packageName = body["packageName"] as? String
        val versionCode = (body["versionCode"] as? Number)?.toInt()
        if (packageName == null || versionCode == null) return mapOf("code" to 400, "message" to "packageName and versionCode are required", "data" to null)
        val channel = body["channel"] as? String ?: "official"
        val sdk = (body["androidSdk"] as? Number)?.toInt() ?: Int.MAX_VALUE
        val known = releases.filter { it.packageName == packageName }
        if (known.isEmpty()) return mapOf("code" to 404, "message" to "unknown package $packageName", "data" to null)
        val latest = known.filter { it.channel == channel && it.minSdk <= sdk }.maxByOrNull { it.versionCode }
        val hasUpdate = latest != null && latest.versionCode > versionCode
        val data = if (latest == null || !hasUpdate) {
            mapOf("hasUpdate" to false, "forceUpdate" to false, "latestVersionCode" to maxOf(versionCode, latest?.versionCode ?: 0),
                "title" to "", "content" to "", "downloadUrl" to "", "apkSha256" to "")
        } else {
            mapOf("hasUpdate" to true, "forceUpdate" to (versionCode <= latest.minSupportedVersionCode),
                "latestVersionCode" to latest.versionCode, "title" to latest.title, "content" to latest.notes,
                "downloadUrl" to "$origin/files/${latest.packageName}-${latest.versionCode}.apk", "apkSha256" to sha256(latest.apk))
        }
        return mapOf("code" to 0, "message" to "ok", "data" to data)
    }

    /** The catalogue, only for a request signed as NormeNixSigningInterceptor signs it, fresh and with a new nonce. */
    private fun catalogue(exchange: HttpExchange) {
        val headers = exchange.requestHeaders
        val timestamp = headers.getFirst("X-Request-Timestamp")?.toLongOrNull()
        val nonce = headers.getFirst("X-Request-Nonce")
        val signature = headers.getFirst("X-Request-Signature")
        val appId = headers.getFirst("X-App-Id")
        val body = exchange.requestBody.readBytes()
        val refusal = when {
            appSecret.isNullOrEmpty() -> "no app secret to check the request signature with"
            timestamp == null || nonce.isNullOrEmpty() || signature == null || appId == null -> "unsigned request"
            Math.abs(System.currentTimeMillis() - timestamp) > 5 * 60_000L -> "stale request"
            !seenNonces.add(nonce) -> "nonce used before"
            else -> {
                val payload = listOf(exchange.requestMethod, exchange.requestURI.rawPath.removePrefix("/app-inspector"), appId, timestamp.toString(), nonce, sha256(body)).joinToString("\n")
                val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(appSecret.toByteArray(), "HmacSHA256")) }
                val expected = mac.doFinal(payload.toByteArray()).joinToString("") { "%02x".format(it) }
                if (MessageDigest.isEqual(expected.toByteArray(), signature.toByteArray())) null else "bad signature"
            }
        }
        if (refusal != null) return reply(exchange, 401, mapOf("code" to 401, "message" to refusal, "data" to null))
        val items = catalogue.mapIndexed { index, app ->
            // The catalogue names its files on the download host, as the app only takes https URLs there.
            val url = "https://download.appinspector.example/files/${app.appId}-${app.versionCode}.apk"
            mapOf(
                "appId" to app.appId, "name" to app.name, "packageName" to app.packageName, "description" to app.description,
                "installType" to "single_apk", "versionName" to app.versionName, "versionCode" to app.versionCode,
                "minSdk" to app.minSdk, "selectionPolicyVersion" to 1, "signingCertSha256" to app.signingCertSha256,
                "artifactManifestKeyId" to app.manifestKeyId, "artifactManifestSignatureAlgorithm" to app.manifestAlgorithm,
                "artifactManifestSignature" to app.manifestSignature, "sortOrder" to index,
                "variants" to listOf(mapOf("variantId" to "universal", "totalSizeBytes" to app.apk.size,
                    "files" to listOf(mapOf("fileId" to "base", "role" to "base", "downloadUrl" to url, "sha256" to sha256(app.apk), "sizeBytes" to app.apk.size)))),
            )
        }
        reply(exchange, 200, mapOf("code" to 0, "message" to "ok", "data" to mapOf("updatedAt" to System.currentTimeMillis(), "items" to items)))
    }

    /** A published file, whole or from a "Range: bytes=N-" offset. */
    private fun serveFile(exchange: HttpExchange, name: String) {
        val bytes = files[name] ?: return reply(exchange, 404, mapOf("code" to 404, "message" to "no file $name"))
        val from = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toIntOrNull()?.coerceIn(0, bytes.size) ?: 0
        exchange.responseHeaders.add("ETag", "\"${sha256(bytes)}\"")
        exchange.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
        if (from > 0) exchange.responseHeaders.add("Content-Range", "bytes $from-${bytes.size - 1}/${bytes.size}")
        val part = bytes.copyOfRange(from, bytes.size)
        exchange.sendResponseHeaders(if (from > 0) 206 else 200, if (part.isEmpty()) -1 else part.size.toLong())
        exchange.responseBody.write(part)
    }

    private fun reply(exchange: HttpExchange, status: Int, body: Any) {
        val bytes = json.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
