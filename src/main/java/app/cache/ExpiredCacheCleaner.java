/*
 * Suspend lambda that removes stale entries from the image_collage folder inside the app cache
 * directory. An entry is deleted, with its contents if it is a folder, when its name is not in
 * keepNames and its last-modified time is at least one day before cutoffMillis. invoke creates a
 * copy bound to the completion and runs the body straight through without suspending.
 */
package app.cache;

import kotlin.Unit;

import kotlin.ResultKt;

import java.io.File;
import java.util.Set;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.io.FilesKt;

public final class ExpiredCacheCleaner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CacheManager cacheManager;
    /**
     * Reference time in milliseconds that entry ages are measured against; it comes from the
     * caller and is not read from the clock here.
     */
    public final long cutoffMillis;
    public final Set<String> keepNames;

    public ExpiredCacheCleaner(CacheManager cacheManager, Set<String> keepNames, long cutoffMillis, Continuation continuation) {
        super(2, continuation);
        this.cacheManager = cacheManager;
        this.keepNames = keepNames;
        this.cutoffMillis = cutoffMillis;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ExpiredCacheCleaner) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        return new ExpiredCacheCleaner(this.cacheManager, this.keepNames, this.cutoffMillis, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        File[] listFiles = new File(this.cacheManager.context.getCacheDir(), "image_collage").listFiles();
        // listFiles gives null when the folder is missing or cannot be listed; then nothing is
        // deleted and the body returns null rather than Unit.
        if (listFiles != null) {
            Set<String> set = this.keepNames;
            long cutoff = this.cutoffMillis;
            for (File file : listFiles) {
                // Entries older than one day that are not in use get deleted.
                if (!set.contains(file.getName()) && cutoff - file.lastModified() >= 86400000) {
                    // e.g. cutoff 200,000,000 and lastModified 100,000,000 differ by 100,000,000,
                    // which is at least 86,400,000, so the entry goes; the deletion result is not
                    // checked, so an entry that cannot be removed is left silently.
                    FilesKt.deleteRecursively(file);
                }
            }
            return Unit.INSTANCE;
        }
        return null;
    }
}
