/*
 * Carries the resume result and label for WatermarkRepository.updateSession. On resume it sets
 * label's sign bit and re-enters updateSession with a null argument and itself, marking the call
 * as a resumption.
 */
package R;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileStoreContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WatermarkRepository owner;

    public FileStoreContinuation(WatermarkRepository watermarkRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = watermarkRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateSession(null, this);
    }
}
