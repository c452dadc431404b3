/*
 * Coroutine continuation for TransferRepository.processSession. invokeSuspend saves the resumed
 * value in result, sets the sign bit of tag and re-enters processSession with a null argument and
 * this object, whose fields carry the suspended call's saved state.
 */
package app.quicktransfer.store;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionContinuation extends ContinuationImpl {
    public Object result;
    public TransferRepository source;
    public final TransferRepository owner;
    public int tag;
    public String sessionId;

    public SessionContinuation(TransferRepository transferRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = transferRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.tag |= Integer.MIN_VALUE;
        return this.owner.processSession(null, this);
    }
}
