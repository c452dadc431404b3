/*
 * Removes one named entry from the repository's sessions directory, whether it is a plain file or
 * a whole folder, as a two-argument coroutine body. invoke creates a fresh instance for the given
 * continuation, runs the body, and returns Unit whatever the body produced.
 */
package R;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DeleteFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WatermarkRepository owner;
    public final String fileName;

    public DeleteFileCoroutine(WatermarkRepository watermarkRepository, String str, Continuation continuation) {
        super(2, continuation);
        this.owner = watermarkRepository;
        this.fileName = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteFileCoroutine(this.owner, this.fileName, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        DeleteFileCoroutine deleteFileCoroutine = (DeleteFileCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        deleteFileCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The name is joined onto the sessions directory. A missing entry is a no-op rather than
        // an error.
        File file = new File(this.owner.getSessionsDir(), this.fileName);
        if (file.exists()) {
            FilesKt.deleteRecursively(file);
        }
        return Unit.INSTANCE;
    }
}
