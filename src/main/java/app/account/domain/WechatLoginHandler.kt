/*
 * Drives a WeChat sign-in: it starts waiting for the auth result, sends a SendAuth request
 * carrying the challenge state, then turns the outcome into a failure message or a server login
 * with the bind credentials.
 */
package app.account.domain

import com.dalvovio.feature.auth.data.WechatChallengeData
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class WechatLoginHandler(
    private val manager: AccountService,
    private val challengeData: WechatChallengeData,
    private val bindKey: String,
    private val bindSecret: String,
) {

    suspend fun login(scope: CoroutineScope): Any? {
        // The wait starts in the given scope before the request is sent, and its Deferred is
        // cancelled if sending fails.
        val statusPoller = scope.async { LoginTimeoutWait(challengeData).wait() }

        val authState = challengeData.state
        val wechat = manager.wechat
        wechat.registerApi(manager.context.applicationContext)
        val sent = wechat.api?.let { api ->
            api.sendReq(SendAuth.Req().apply { this.scope = "snsapi_userinfo"; this.state = authState })
        } ?: false
        if (!sent) {
            statusPoller.cancel()
            manager.authStore.clearPendingLogin()
            return LoginFailure("拉起微信失败，请确认已安装微信")
        }

        val result = statusPoller.await()
        return when {
            result == null -> manager.reportFailure("登录超时，请重新发起")
            result.errCode == -2 -> manager.reportFailure("已取消微信登录")
            result.errCode == 0 && !result.code.isNullOrBlank() -> {
                // A returned state that differs from the one sent is rejected before the code is
                // exchanged with the server.
                if (result.state != authState) manager.reportFailure("登录状态异常，请重新发起")
                else manager.loginWithWechat(result.code, challengeData.challengeId, authState, bindKey, bindSecret)
            }
            else -> manager.reportFailure("微信授权失败，请重试")
        }
    }

}
