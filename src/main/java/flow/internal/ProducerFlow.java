/*
 * ChannelFlow variant whose collection step hands the collector straight to the upstream flow,
 * with no transform in between. create builds a copy over the same upstream flow, changing only
 * the context, capacity and overflow settings. The upstream flow object is shared between those
 * copies.
 */
package flow.internal;

import app.flow.CoroutineFlow;
import app.flow.Collector;
import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.intrinsics.CoroutineSingletons;
import runtime.Unit;

/**
 * 直接收集上游 flow 的 ChannelFlow 实现。
 */
public final class ProducerFlow extends ChannelFlow {

    public ProducerFlow(CoroutineFlow flow, CoroutineContext context, int bufferSize, int bufferOverflow) {
        super(flow, context, bufferSize, bufferOverflow);
    }

    @Override
    public FusedFlow create(CoroutineContext context, int capacity, int bufferStrategy) {
        return new ProducerFlow(flow, context, capacity, bufferStrategy);
    }

    @Override
    public CoroutineFlow getFlow() {
        return flow;
    }

    @Override
    public Object flowCollect(Collector collector, Continuation continuation) {
        Object result = flow.collect(collector, continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends; any completed result from
        // upstream is replaced by Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
