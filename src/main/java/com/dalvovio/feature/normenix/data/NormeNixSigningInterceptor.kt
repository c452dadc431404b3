/*
 * Signs each outgoing OkHttp request with an HMAC-SHA256 over the method, the path without its
 * prefix, the app id, a timestamp, a nonce and the body hash. It then adds identity and signature
 * headers and forces a network fetch.
 */
package com.dalvovio.feature.normenix.data

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.util.UUID

internal class NormeNixSigningInterceptor(
    private val signer: NormeNixSigner,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // The whole body is buffered in memory to hash it; a request without a body hashes an
        // empty array.
        val body = original.body?.let { requestBody ->
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            buffer.readByteArray()
        } ?: ByteArray(0)

        val timestamp = System.currentTimeMillis().toString()
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val bodyHash = signer.sha256Hex(body)
        // Example: /app-inspector/v1/apps is signed as /v1/apps.
        val signingPath = original.url.encodedPath.removeAppInspectorPrefix()
        // Newline-joined request fields, signed with the app secret.
        val signingPayload = listOf(
            original.method,
            signingPath,
            "app-inspector-pro",
            timestamp,
            nonce,
            bodyHash,
        ).joinToString("\n")
        val signature = signer.hmacSha256Hex(signingPayload, NormeNixNetworkConfig.APP_SECRET)

        // The timestamp and nonce headers must carry the same values that were signed, or the
        // signature cannot be checked against them.
        val request = original.newBuilder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header("Cache-Control", "no-cache")
            .header("X-App-Id", "app-inspector-pro")
            .header("X-App-Version", BuildConfigWrapper.versionName)
            .header("X-App-Version-Code", BuildConfigWrapper.versionCode.toString())
            .header("X-Package-Name", "com.example.appinspector")
            .header("X-Request-Timestamp", timestamp)
            .header("X-Request-Nonce", nonce)
            .header("X-Request-Signature", signature)
            .build()
        return chain.proceed(request)
    }
}
