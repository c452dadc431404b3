/*
 * ChannelFlow variant that runs a transform suspend function over its upstream flow, inside a
 * scope opened by CoroutineLauncher.coroutineScope. flowCollect starts a TransformLambda bound to
 * this flow and the given collector. create copies the transform and upstream flow into a new
 * instance that differs only in context, capacity and overflow settings.
 */
package flow.internal;

import app.flow.CoroutineFlow;
import app.flow.Collector;
import coroutine.scope.CoroutineLauncher;
import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.internal.SuspendLambda;
import coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function3;
import runtime.Unit;

/**
 * 以 transform 挂起函数处理上游 flow 的 ChannelFlow 实现。
 */
public final class TransformFlow extends ChannelFlow {

    public final SuspendLambda transform;

    public TransformFlow(
            Function3 transform,
            CoroutineFlow flow,
            CoroutineContext context,
            int bufferSize,
            int bufferOverflow) {
        super(flow, context, bufferSize, bufferOverflow);
        // The transform must actually be a SuspendLambda, or construction fails with
        // ClassCastException. create later casts it back to Function3.
        this.transform = (SuspendLambda) transform;
    }

    @Override
    public FusedFlow create(CoroutineContext context, int capacity, int bufferStrategy) {
        Function3 tf = (Function3) transform;
        return new TransformFlow(
                tf,
                flow,
                context, capacity, bufferStrategy
        );
    }

    @Override
    public Object flowCollect(Collector collector, Continuation continuation) {
        Object result = CoroutineLauncher.coroutineScope(
                new TransformLambda(this, collector, null),
                continuation
        );
        // Suspension is passed up unchanged. Otherwise the scope's result is dropped and Unit is
        // returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
