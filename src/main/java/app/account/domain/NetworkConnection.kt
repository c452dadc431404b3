package app.account.domain

import com.dalvovio.feature.auth.data.WechatChallengeData
import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector behind [TypedFlowWrapper]; kind picks what reaches [downstream]. Kind 0 passes
 * only the WeChat results whose state matches the challenge in [payload]; kinds 1 and 2 (the
 * deep-link history and watermark queries) pass every row unchanged.
 */
class NetworkConnection(
    private val kind: Int,
    private val downstream: FlowCollector<Any?>,
    private val payload: Any?,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> if ((value as WeChatAuthResult).state == (payload as WechatChallengeData).state) downstream.emit(value)
            else -> downstream.emit(value)
        }
    }
}
