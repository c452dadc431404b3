/*
 * Coroutine continuation for TransferRepository.processSessions. invokeSuspend stores the resumed
 * value in result, sets the sign bit of tag and calls processSessions again with a null argument
 * and this object, whose fields, including sessionIds, hold the suspended call's saved state.
 */
package app.quicktransfer.store;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class SessionListContinuation extends ContinuationImpl {
    public Object result;
    public List sessionIds;
    public TransferRepository source;
    public final TransferRepository owner;
    public int tag;

    public SessionListContinuation(TransferRepository transferRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = transferRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.tag |= Integer.MIN_VALUE;
        return this.owner.processSessions(null, this);
    }
}
