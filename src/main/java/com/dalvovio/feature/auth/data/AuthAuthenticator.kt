/*
 * Answers an OkHttp 401 by retrying the failed request at most once with a current bearer token.
 * It lets 401s from the auth endpoints and repeated challenges through. It reuses a token that
 * another call has already refreshed. Otherwise it blocks on AuthTokenRefresher and rebuilds the
 * request from the session store.
 */
package com.dalvovio.feature.auth.data

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * access_token 失效时触发的单次 refresh 重放逻辑。
 */
@Singleton
class AuthAuthenticator @Inject constructor(
    private val sessionStore: AuthSessionStore,
    private val refresher: AuthTokenRefresher
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        val request = response.request
        // Auth endpoints are matched by exact encoded path, so their 401s reach the caller
        // unchanged.
        if (NO_REFRESH_PATHS.contains(request.url.encodedPath)) return null
        // A prior response means this request is already a retry, so a second 401 gives up.
        if (response.priorResponse != null) return null
        if (sessionStore.currentSession() == null) return null

        val currentSession = sessionStore.currentSession()
        val currentToken = currentSession?.accessToken
        if (currentToken == null) {
            return null
        }
        val requestToken = request.header("Authorization")?.removePrefix("Bearer ")?.trim()
        // A sent token that differs from the stored one means the session has already moved on, so
        // the request retries with the stored token and no new refresh; a missing or blank header
        // skips this and refreshes.
        if (!requestToken.isNullOrBlank() && requestToken != currentToken) {
            return request.newBuilder()
                .header("Authorization", "Bearer $currentToken")
                .build()
        }

        // runBlocking parks the OkHttp worker thread until refreshOnce finishes; the new token is
        // then read back from the session store.
        val refreshed = runBlocking { refresher.refreshOnce() }
        if (!refreshed) return null
        val newToken = sessionStore.currentSession()?.accessToken
        if (newToken == null) return null
        return request.newBuilder()
            .header("Authorization", "Bearer $newToken")
            .build()
    }

    private companion object {
        /**
         * The set is compared with full request paths, so these entries must include the base
         * URL's app-inspector segment.
         */
        private const val PREFIX = "/app-inspector/api/v1/auth/"
        private val NO_REFRESH_PATHS = setOf(
            "${PREFIX}wechat/challenge",
            "${PREFIX}wechat/login",
            "${PREFIX}token/refresh",
            "${PREFIX}logout"
        )
    }
}
