package app.account.domain

import android.content.Context
import app.account.store.LearningCache
import com.dalvovio.feature.auth.data.AuthApi
import com.dalvovio.feature.auth.data.AuthErrorMapper
import com.dalvovio.feature.auth.data.AuthErrorResolver
import com.dalvovio.feature.auth.data.AuthSession
import com.dalvovio.feature.auth.data.AuthSessionStore
import com.dalvovio.feature.auth.data.PendingWeChatLogin
import com.dalvovio.feature.auth.data.WechatChallengeRequest
import com.dalvovio.feature.auth.data.WechatLoginRequest
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * WeChat sign-in, session restore and sign-out against the auth server; a signed-in session also
 * drives the learning cloud sync.
 */
class AccountService(
    val context: Context,
    val api: AuthApi,
    private val moshi: Moshi,
    val sessionStore: AuthSessionStore,
    val wechat: WeChatHandler,
    private val learningCloudRepository: LearningCloudRepository,
    private val learningCache: LearningCache,
) {
    val authStore: AuthSessionStore get() = sessionStore

    val session: StateFlow<AuthSession?> get() = sessionStore.session

    /** Every change of the stored session, sign-out and refresh failures included. */
    val authEvents: Flow<AuthSession?> get() = sessionStore.session

    suspend fun restoreSession(): AuthSession? {
        sessionStore.ensureRestored()
        return sessionStore.currentSession()
    }

    /**
     * Asks the server for a challenge, hands its state to WeChat and waits for the authorisation
     * code, which is then exchanged for a session.
     */
    suspend fun login(): AuthResult {
        return try {
            sessionStore.ensureRestored()
            val deviceId = sessionStore.deviceId()
            val clientVersion = clientVersion()
            val envelope = api.requestChallenge(WechatChallengeRequest(deviceId, clientVersion))
            val challenge = envelope.data
            if (envelope.code != 0 || challenge == null) return reportFailure(AuthErrorMapper.messageForCode(envelope.code))
            val expiresAt = challenge.expiresAt ?: (System.currentTimeMillis() + LOGIN_WINDOW_MS)
            sessionStore.savePendingLogin(PendingWeChatLogin(challenge.challengeId, challenge.state, deviceId, clientVersion, expiresAt))
            coroutineScope { WechatLoginHandler(this@AccountService, challenge, deviceId, clientVersion).login(this) } as AuthResult
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (e: Exception) {
            reportFailure(AuthErrorResolver.messageFor(e, moshi))
        }
    }

    /** Exchanges the WeChat code for a session and fills the learning cache of that user. */
    suspend fun loginWithWechat(code: String, challengeId: String, state: String, deviceId: String, clientVersion: String): AuthResult {
        return try {
            val envelope = api.login(WechatLoginRequest(code, challengeId, state, deviceId, clientVersion))
            val data = envelope.data
            if (envelope.code != 0 || data == null) return reportFailure(AuthErrorMapper.messageForCode(envelope.code))
            sessionStore.saveSession(
                AuthSession(data.accessToken, data.refreshToken, data.accessTokenExpiresAt, data.userId, data.nickname, data.avatarUrl)
            )
            sessionStore.clearPendingLogin()
            syncLearningData()
            LoginSuccess(data.isNewUser, data.nickname)
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (e: Exception) {
            reportFailure(AuthErrorResolver.messageFor(e, moshi))
        }
    }

    /** Ends the pending sign-in and returns the failure to show. */
    suspend fun reportFailure(message: String): LoginFailure {
        sessionStore.clearPendingLogin()
        return LoginFailure(message)
    }

    /**
     * Finishes a sign-in whose WeChat answer arrived while the app was gone, drops an expired one,
     * and refreshes the profile of a restored session. Returns a failure only for a sign-in that
     * did not complete.
     */
    suspend fun checkAuth(): AuthResult? {
        sessionStore.ensureRestored()
        val pending = sessionStore.currentPendingLogin()
        val callback = sessionStore.currentPendingCallback()
        if (pending != null) {
            if (pending.expiresAt <= System.currentTimeMillis()) {
                sessionStore.clearPendingLogin()
            } else if (callback != null && callback.state == pending.state) {
                val code = callback.code
                return when {
                    callback.errCode == 0 && !code.isNullOrBlank() ->
                        loginWithWechat(code, pending.challengeId, pending.state, pending.deviceId, pending.clientVersion)
                    callback.errCode == -2 -> reportFailure("已取消微信登录")
                    else -> reportFailure("微信授权失败，请重试")
                }
            }
        }
        if (sessionStore.currentSession() == null) return null
        try {
            val envelope = api.me()
            val profile = envelope.data
            if (envelope.code == 0 && profile != null) {
                sessionStore.updateProfile(profile.nickname.orEmpty(), profile.avatarUrl.orEmpty())
            }
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (e: Exception) {
            // The profile refresh is best effort; the stored session stays as it is.
        }
        return null
    }

    /** Fetches the signed-in user's learning items into the local cache. */
    suspend fun syncLearningData() {
        val userId = sessionStore.currentSession()?.userId ?: return
        learningCache.markSyncingFromCloud()
        try {
            learningCloudRepository.fetchItems(userId)
        } finally {
            learningCache.markCloudSynced()
        }
    }

    /**
     * Signs out on the server (best effort), clears this account's local learning cache, then
     * forgets the session.
     */
    suspend fun logout() {
        sessionStore.ensureRestored()
        val current = sessionStore.currentSession() ?: return
        val deviceId = runCatching { sessionStore.deviceId() }.getOrNull()
        if (deviceId != null) LogoutHandler(this, current, deviceId).run()
        learningCloudRepository.clearCache()
        sessionStore.clearSession()
    }

    private fun clientVersion(): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: "0"

    private companion object {
        /** Used when the challenge carries no expiry: the same two minutes the sign-in waits. */
        const val LOGIN_WINDOW_MS = 120_000L
    }
}
