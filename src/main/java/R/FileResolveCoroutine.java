/*
 * Passes a record's file to the repository's insertGalleryImage and returns whatever that call
 * returns, as a two-argument coroutine body. create binds a fresh instance to the given
 * continuation, and invoke then runs the body with Unit as the initial result.
 */
package R;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import session.WatermarkRecord;

public final class FileResolveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WatermarkRepository owner;
    public final WatermarkRecord target;

    public FileResolveCoroutine(WatermarkRepository watermarkRepository, WatermarkRecord pendingFile, Continuation continuation) {
        super(2, continuation);
        this.owner = watermarkRepository;
        this.target = pendingFile;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FileResolveCoroutine(this.owner, this.target, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((FileResolveCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown first, so the insert runs only on a successful start.
        ResultKt.throwOnFailure(obj);
        File file = this.target.file;
        WatermarkRepository watermarkRepository = this.owner;
        return watermarkRepository.insertGalleryImage(file);
    }
}
