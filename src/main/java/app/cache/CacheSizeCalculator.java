/*
 * Suspend lambda that adds up the sizes of every cache directory a CacheManager reports and
 * returns the total as a boxed Long. invoke makes a fresh copy bound to the given completion
 * through create, then runs its body at once; the body has no suspension point, so it finishes in
 * a single pass.
 */
package app.cache;

import kotlin.Unit;

import kotlin.ResultKt;

import java.io.File;
import java.util.Iterator;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CacheSizeCalculator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CacheManager cacheManager;

    public CacheSizeCalculator(CacheManager cacheManager, Continuation continuation) {
        super(2, continuation);
        this.cacheManager = cacheManager;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CacheSizeCalculator) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        return new CacheSizeCalculator(this.cacheManager, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure handed to resume is rethrown here, before any disk is read.
        ResultKt.throwOnFailure(result);
        Iterator<File> it = CacheManager.getCacheDirs(this.cacheManager).iterator();
        // The sum starts at zero, so an empty directory list yields 0.
        long total = 0;
        while (it.hasNext()) {
            total += CacheManager.sizeOf(it.next());
        }
        return Long.valueOf(total);
    }
}
