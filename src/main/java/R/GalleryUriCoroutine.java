/*
 * Turns a record's file into a content URI through the repository's FileProvider authority, as a
 * two-argument coroutine body whose result is that URI. create binds a new instance to the given
 * continuation, and invoke runs the body once with Unit.
 */
package R;

import androidx.core.content.FileProvider;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import session.WatermarkRecord;

public final class GalleryUriCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WatermarkRepository owner;
    public final WatermarkRecord target;

    public GalleryUriCoroutine(WatermarkRepository watermarkRepository, WatermarkRecord pendingFile, Continuation continuation) {
        super(2, continuation);
        this.owner = watermarkRepository;
        this.target = pendingFile;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GalleryUriCoroutine(this.owner, this.target, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((GalleryUriCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        WatermarkRepository watermarkRepository = this.owner;
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for that authority. The exception propagates to the caller.
        return FileProvider.getUriForFile(watermarkRepository.context, watermarkRepository.fileProviderAuthority, this.target.file);
    }
}
