/*
 * Deletes stale entries from the repository's sessions directory, as a two-argument coroutine
 * body. invoke builds a fresh instance through create, bound to the given continuation, then runs
 * invokeSuspend with Unit. The body finishes in one pass without suspending.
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

public final class CacheCleanupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WatermarkRepository store;

    public CacheCleanupCoroutine(WatermarkRepository watermarkRepository, Continuation continuation) {
        super(2, continuation);
        this.store = watermarkRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CacheCleanupCoroutine(this.store, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((CacheCleanupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Removes session entries last modified more than a day ago.
        long currentTimeMillis = System.currentTimeMillis() - 86400000L;
        File[] listFiles = this.store.getSessionsDir().listFiles();
        // listFiles returns null when the directory is missing or cannot be listed, and in that
        // case the coroutine returns null instead of Unit.
        if (listFiles == null) {
            return null;
        }
        for (File file : listFiles) {
            // Children are removed with deleteRecursively, whether they are files or folders. The
            // exists check skips entries that disappeared after listing, whose lastModified of 0
            // would otherwise pass the age test.
            if (file.lastModified() < currentTimeMillis && file.exists()) {
                FilesKt.deleteRecursively(file);
            }
        }
        return Unit.INSTANCE;
    }
}
