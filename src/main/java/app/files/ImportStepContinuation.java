/*
 * Continuation for ContentFileReader.readFilesAsync: on resume it records the value, sets the sign
 * bit of state and calls readFilesAsync again with null, false and itself; a suspension marker
 * goes back unchanged, and any other result goes through ResultBox.box.
 */
package app.files;

import app.account.store.ResultBox;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ImportStepContinuation extends ContinuationImpl {
    public Object result;
    public final ContentFileReader importer;
    public int state;

    public ImportStepContinuation(ContentFileReader importer, Continuation continuation) {
        super(continuation);
        this.importer = importer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        obj = this.importer.readFilesAsync(null, false, this);
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return ResultBox.box(obj);
    }
}
