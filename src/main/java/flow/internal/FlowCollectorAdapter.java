/*
 * Collector that sends each emitted value into the channel of a SharedFlowHolder. Suspension from
 * send is passed back to the caller.
 */
package flow.internal;

import app.channels.SharedFlowHolder;
import app.channels.SharedFlowImpl;
import app.flow.Collector;
import coroutines.Continuation;
import coroutines.intrinsics.CoroutineSingletons;
import runtime.Unit;

/**
 * 将 SharedFlowHolder 适配为 Collector。
 */
public final class FlowCollectorAdapter implements Collector {
    public final SharedFlowHolder delegate;

    public FlowCollectorAdapter(SharedFlowHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // delegate must be a SharedFlowImpl, or the cast throws ClassCastException. Note that send
        // takes the continuation first and the value second.
        Object result = ((SharedFlowImpl) delegate).channel.send(continuation, value);
        // A suspended send returns COROUTINE_SUSPENDED unchanged; any other result is replaced by
        // Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
