package app.account.domain

import app.database.queries.DeepLinkHistoryQuery
import com.dalvovio.feature.auth.data.WechatChallengeData
import kotlin.jvm.internal.A
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import R.WatermarkRepository

/**
 * kind picks the cast applied to payload and how collector is wrapped. A payload of the wrong type
 * for its kind fails with ClassCastException only once collect runs, not at construction.
 */
class TypedFlowWrapper(
    private val upstream: Flow<Any?>,
    private val payload: Any?,
    private val kind: Int,
) : Flow<Any?> {
    /**
     * A bare transform always gets kind 3.
     */
    constructor(upstream: Flow<Any?>, transform: suspend CoroutineScope.() -> Unit) : this(upstream, transform, 3)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> upstream.collect(NetworkConnection(0, collector, payload as WechatChallengeData))
            1 -> upstream.collect(NetworkConnection(1, collector, payload as DeepLinkHistoryQuery))
            2 -> upstream.collect(NetworkConnection(2, collector, payload as WatermarkRepository))
            3 -> upstream.collect(u6.f(A(0), collector, payload as suspend CoroutineScope.() -> Unit))
            4 -> {
                // Only the abort raised by this collector ends collection quietly; any other abort is rethrown.
                val boundaryCollector = u6.w_2(payload as suspend CoroutineScope.() -> Unit, collector)
                try {
                    upstream.collect(boundaryCollector)
                } catch (abort: v6.a_2) {
                    // Identity comparison, so an abort raised by any other collector still
                    // propagates.
                    if (abort.a !== boundaryCollector) {
                        throw abort
                    }
                }
            }
            else -> upstream.collect(u6.w_2(collector, payload as suspend CoroutineScope.() -> Unit))
        }
    }
}
