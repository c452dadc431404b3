/*
 * Writes a record's file to a destination URI through the repository's copyFileToUri and returns
 * that same URI, as a two-argument coroutine body. create binds a fresh instance to the given
 * continuation, and invoke runs it with Unit.
 */
package R;

import android.net.Uri;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import session.WatermarkRecord;

public final class UriCopyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WatermarkRepository owner;
    public final WatermarkRecord target;
    public final Uri uri;

    public UriCopyCoroutine(WatermarkRepository watermarkRepository, WatermarkRecord pendingFile, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.owner = watermarkRepository;
        this.target = pendingFile;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        WatermarkRecord pendingFile = this.target;
        Uri uri = this.uri;
        return new UriCopyCoroutine(this.owner, pendingFile, uri, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((UriCopyCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before any copying starts.
        ResultKt.throwOnFailure(obj);
        File file = this.target.file;
        WatermarkRepository watermarkRepository = this.owner;
        Uri uri = this.uri;
        // The URI is returned only if copyFileToUri finished without throwing. Errors from the
        // copy propagate to the caller instead.
        watermarkRepository.copyFileToUri(uri, file);
        return uri;
    }
}
