/*
 * Holds the state of a suspended emit call on a NetworkConnection collector; on resume it stores
 * the result, flags label and calls emit again with itself.
 */
package app.database.queries;

import app.account.domain.NetworkConnection;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public final NetworkConnection collector;
    public int label;
    public Object result;

    public EmitContinuation(NetworkConnection collector, Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object _result) {
        this.result = _result;
        // The top bit marks this continuation as already in use by emit.
        this.label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
