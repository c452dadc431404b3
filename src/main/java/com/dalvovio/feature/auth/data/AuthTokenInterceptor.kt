package com.dalvovio.feature.auth.data

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds `Authorization: Bearer <access_token>` to outbound requests when a session with a
 * non-blank access token exists.
 */
class AuthTokenInterceptor(
    private val sessionStore: AuthSessionStore,
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val accessToken = sessionStore.currentSession()?.accessToken
    val authed =
        if (accessToken.isNullOrBlank()) {
          request
        } else {
          // header() replaces any Authorization header already on the request.
          request.newBuilder().header("Authorization", "Bearer $accessToken").build()
        }
    return chain.proceed(authed)
  }
}
