/*
 * Suspends until the first value arrives from WeChatAuthResults.results, collected through the
 * kind-0 wrapper with this challenge data.
 */
package app.account.domain

import com.dalvovio.feature.auth.data.WechatChallengeData
import kotlinx.coroutines.flow.first

class LoginStatusPoller(private val challengeData: WechatChallengeData) {

    suspend fun poll(): WeChatAuthResult? {
        return (TypedFlowWrapper(WeChatAuthResults.results, challengeData, 0)).first() as WeChatAuthResult?
    }

}
