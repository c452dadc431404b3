/*
 * Suspend lambda that clears one entry directory, named by key, under the owner's getGarviRoDir()
 * directory. It either deletes the entry or keeps it with a fresh timestamp. invoke builds a fresh
 * instance through create and runs invokeSuspend once with Unit. The body has no suspension point,
 * so it finishes in that single call.
 */
package app.image.importer;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * 先删除条目目录下的 `sources/` 子目录，然后：
 *
 * - touchOnly=false：递归删除整条目录
 * - touchOnly=true：保留目录，仅刷新 lastModified
 */
public final class ClearEntryCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ImageImporter owner;
    public final String key;
    public final boolean touchOnly;

    public ClearEntryCoroutine(ImageImporter importImage, String str, boolean z, Continuation<Object> continuation) {
        super(2, continuation);
        this.owner = importImage;
        this.key = str;
        this.touchOnly = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = key;
        boolean z = touchOnly;
        return new ClearEntryCoroutine(owner, str, z, (Continuation<Object>) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        return ((ClearEntryCoroutine) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the lambda is resumed with a failed result; otherwise the argument is
        // ignored.
        ResultKt.throwOnFailure(obj);
        File file = new File(owner.appCacheManager.getGarviRoDir(), key);
        File file2 = new File(file, "sources");
        // The boolean results of both deleteRecursively calls are ignored, so a partial or failed
        // delete does not fail the coroutine.
        FilesKt.deleteRecursively(file2);
        if (!touchOnly) {
            FilesKt.deleteRecursively(file);
        } else {
            // With touchOnly the entry survives, minus its sources subdirectory, and its timestamp
            // is set to the current wall-clock time. The setLastModified result is not checked.
            file.setLastModified(System.currentTimeMillis());
        }
        return Unit.INSTANCE;
    }
}
