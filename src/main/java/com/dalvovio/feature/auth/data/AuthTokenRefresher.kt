/*
 * Exchanges the stored refresh token and device id for new tokens through the API, with
 * refreshOnce reaching doRefresh only through the gate. Success saves the new tokens but keeps
 * user id and profile; codes 40101 or 40102 or HTTP 401 clear the session, and other outcomes keep
 * it.
 */
package com.dalvovio.feature.auth.data

import retrofit2.HttpException
import logging.AppLogger

/**
 * Single-flight refresh of the [AuthSession]: concurrent callers of [refreshOnce] are coalesced by
 * [SingleRefreshGate].
 *
 * Failure modes:
 * - `code=40101 / 40102` or HTTP 401 -> [AuthSessionStore.clearSession].
 * - Any other failure -> log and return false.
 */
class AuthTokenRefresher(
    @AuthRefreshApi private val api: AuthApi,
    private val sessionStore: AuthSessionStore,
) {

  private val gate = SingleRefreshGate(::doRefresh)

  suspend fun refreshOnce(): Boolean = gate.refreshOnce()

  private suspend fun doRefresh(): Boolean {
    // Without a session or refresh token it returns false before any network call.
    val current = sessionStore.currentSession() ?: return false
    if (current.refreshToken.isBlank()) return false
    // A device id failure returns false without logging or clearing the session.
    val deviceId =
        try {
          sessionStore.deviceId()
        } catch (t: Throwable) {
          return false
        }
    return try {
      val envelope = api.refreshToken(TokenRefreshRequest(current.refreshToken, deviceId))
      val data = envelope.data
      when {
        // Code 0 with null data returns false, leaving the session as it was.
        envelope.code == 0 && data != null -> {
          sessionStore.saveSession(
              current.copy(
                  accessToken = data.accessToken,
                  refreshToken = data.refreshToken,
                  accessTokenExpiresAt = data.accessTokenExpiresAt,
              )
          )
          true
        }
        envelope.code == 40101 || envelope.code == 40102 -> {
          sessionStore.clearSession()
          false
        }
        else -> false
      }
    } catch (e: Exception) {
      if (e is HttpException && e.code() == 401) {
        sessionStore.clearSession()
      } else {
        AppLogger.instance.tag(AuthTags.REFRESH)
        AppLogger.logFailure()
      }
      false
    }
  }
}
