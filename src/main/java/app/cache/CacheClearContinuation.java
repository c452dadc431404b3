/*
 * Continuation object for a suspending ListenerRegistry.waitForListeners call; on resume it stores
 * the result and re-enters that method with itself.
 */
package app.cache;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheClearContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ListenerRegistry this$0;

    public CacheClearContinuation(ListenerRegistry listenerRegistry, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = listenerRegistry;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // waitForListeners receives this same object and reads label and result from it to
        // continue.
        return this.this$0.waitForListeners(0L, this);
    }
}
