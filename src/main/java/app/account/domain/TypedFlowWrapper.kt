/*
 * Wraps an upstream flow and picks how collection proceeds from an integer kind. Kinds 0 to 2 cast
 * the payload to a kind-specific type and collect the upstream through a NetworkConnection built
 * from that kind, the collector and the payload. Kinds 3, 4 and any other value treat the payload
 * as a suspending scope block, run before, after or alongside the upstream collection.
 */
package app.account.domain

import app.database.queries.DeepLinkHistoryQuery
import com.dalvovio.feature.auth.data.WechatChallengeData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import R.WatermarkRepository

class TypedFlowWrapper(
    private val upstream: Flow<Any?>,
    private val payload: Any?,
    private val kind: Int,
) : Flow<Any?> {
    /**
     * This constructor fixes kind 3, so the block runs to completion before any upstream value is
     * collected.
     */
    constructor(upstream: Flow<Any?>, transform: suspend CoroutineScope.() -> Unit) : this(upstream, transform, 3)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // A payload of the wrong type throws ClassCastException only when collection starts.
            0 -> upstream.collect(NetworkConnection(0, collector, payload as WechatChallengeData))
            1 -> upstream.collect(NetworkConnection(1, collector, payload as DeepLinkHistoryQuery))
            2 -> upstream.collect(NetworkConnection(2, collector, payload as WatermarkRepository))
            3 -> coroutineScope {
                // The transform runs first, in the scope the collection then shares.
                (payload as suspend CoroutineScope.() -> Unit)(this)
                upstream.collect(collector)
            }
            4 -> {
                // Collection runs first; the transform follows once the upstream completes.
                upstream.collect(collector)
                coroutineScope { (payload as suspend CoroutineScope.() -> Unit)(this) }
            }
            else -> coroutineScope {
                // The transform runs alongside the collection.
                launch { (payload as suspend CoroutineScope.() -> Unit)(this) }
                upstream.collect(collector)
            }
        }
    }
}
