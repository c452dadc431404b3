package app.homework.ui;

import app.flow.Collector;
import app.flow.CoroutineFlow;

/**
 * Flow that wraps every downstream collector in a MappingCollector chosen by mode.
 */
public final class FlowTransformWrapper implements CoroutineFlow {
    public final int mode;
    public final CoroutineFlow upstream;

    public FlowTransformWrapper(CoroutineFlow upstream, int mode) {
        this.mode = mode;
        this.upstream = upstream;
    }

    @Override // app.flow.CoroutineFlow
    public final Object collect(Collector collector, Q4.d completion) {
        // Modes 0 and 1 pass through to MappingCollector unchanged. Every other mode value uses
        // MappingCollector mode 5.
        switch (this.mode) {
            case 0:
                Object objCollect = this.upstream.collect(new MappingCollector(collector, 0), completion);
                // Any result that is not the suspension marker collapses to M4.p_2.a. The marker
                // itself is returned so the caller suspends.
                if (objCollect != R4.a_2.COROUTINE_SUSPENDED) {
                    objCollect = M4.p_2.a;
                }
                if (objCollect == R4.a_2.COROUTINE_SUSPENDED) {
                    return objCollect;
                }
                return M4.p_2.a;
            case 1:
                Object objCollect2 = this.upstream.collect(new MappingCollector(collector, 1), completion);
                if (objCollect2 != R4.a_2.COROUTINE_SUSPENDED) {
                    objCollect2 = M4.p_2.a;
                }
                if (objCollect2 == R4.a_2.COROUTINE_SUSPENDED) {
                    return objCollect2;
                }
                return M4.p_2.a;
            default:
                Object objCollect3 = this.upstream.collect(new MappingCollector(collector, 5), completion);
                if (objCollect3 != R4.a_2.COROUTINE_SUSPENDED) {
                    objCollect3 = M4.p_2.a;
                }
                if (objCollect3 == R4.a_2.COROUTINE_SUSPENDED) {
                    return objCollect3;
                }
                return M4.p_2.a;
        }
    }
}
