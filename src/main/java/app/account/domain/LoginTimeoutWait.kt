/*
 * Waits at most 120000 ms (two minutes) for the poller's first result, returning null on timeout.
 */
package app.account.domain

import com.dalvovio.feature.auth.data.WechatChallengeData
import kotlinx.coroutines.withTimeoutOrNull

class LoginTimeoutWait(private val challengeData: WechatChallengeData) {

    suspend fun wait(): WeChatAuthResult? {
        return withTimeoutOrNull(120000L) { LoginStatusPoller(challengeData).poll() }
    }

}
