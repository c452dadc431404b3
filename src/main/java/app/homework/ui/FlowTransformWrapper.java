/*
 * Flow that collects its upstream through a MappingCollector chosen by a mode number, so each
 * value passes through that collector before reaching the downstream collector. Modes 0 and 1
 * create MappingCollector modes 0 and 1, and any other mode uses 5. The caller's continuation is
 * passed straight to the upstream, so a suspension there returns the suspension marker directly to
 * the caller.
 */
package app.homework.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.flow.Collector;
import app.flow.CoroutineFlow;

public final class FlowTransformWrapper implements CoroutineFlow {
    public final int mode;
    public final CoroutineFlow upstream;

    public FlowTransformWrapper(CoroutineFlow upstream, int mode) {
        this.mode = mode;
        this.upstream = upstream;
    }

    @Override // app.flow.CoroutineFlow
    public final Object collect(Collector collector, Continuation completion) {
        // Example: mode 2 or mode -1 both reach the default branch and build a MappingCollector
        // with mode 5.
        switch (this.mode) {
            case 0:
                Object objCollect = this.upstream.collect(new MappingCollector(collector, 0), completion);
                // Any result that is not the suspension marker collapses to Unit.INSTANCE. The marker
                // itself is returned so the caller suspends.
                if (objCollect != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    objCollect = Unit.INSTANCE;
                }
                if (objCollect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return objCollect;
                }
                // The upstream returned without suspending, so collection finished synchronously.
                return Unit.INSTANCE;
            case 1:
                Object objCollect2 = this.upstream.collect(new MappingCollector(collector, 1), completion);
                if (objCollect2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    objCollect2 = Unit.INSTANCE;
                }
                if (objCollect2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return objCollect2;
                }
                return Unit.INSTANCE;
            default:
                Object objCollect3 = this.upstream.collect(new MappingCollector(collector, 5), completion);
                if (objCollect3 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    objCollect3 = Unit.INSTANCE;
                }
                if (objCollect3 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return objCollect3;
                }
                return Unit.INSTANCE;
        }
    }
}
