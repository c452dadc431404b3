/*
 * Saves the resume result and label for WatermarkRepository.renameSession. On resume it sets
 * label's sign bit and calls renameSession with two null arguments and itself, so the call is
 * treated as a resumption.
 */
package R;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ImageStoreContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WatermarkRepository owner;

    public ImageStoreContinuation(WatermarkRepository watermarkRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = watermarkRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.renameSession(null, null, this);
    }
}
