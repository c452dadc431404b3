/*
 * Asks the server to end a session, sending the access token as a Bearer header and the refresh
 * token with the device id in the body.
 */
package app.account.domain

import com.dalvovio.feature.auth.data.AuthSession
import com.dalvovio.feature.auth.data.LogoutRequest

class LogoutHandler(
    private val manager: AccountService,
    private val session: AuthSession,
    private val deviceId: String,
) {

    suspend fun run() {
        try {
            // Any Exception from the call is swallowed, so a failed logout does not reach the
            // caller.
            manager.api.logout(
                authorization = "Bearer ${session.accessToken}",
                request = LogoutRequest(refreshToken = session.refreshToken, deviceId = deviceId),
            )
        } catch (_: Exception) {
            // Server logout failures are ignored.
        }
    }

}
