/*
 * Coroutine body that loads the installed-app list for one Context and returns it as its result.
 */
package applist.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import applist.ui.InstalledAppsKt;

import android.content.Context;

import kotlin.jvm.functions.Function2;

/**
 * Same body as PurgeCacheJob: returns loadInstalledApps(context) directly, with nothing suspended.
 */
public final class ClearCacheJob extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Kept so that create can build fresh copies for the same context.
     */
    public final Context context;

    public ClearCacheJob(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; each call gets a new instance bound to the given
        // continuation.
        return new ClearCacheJob(this.context, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ClearCacheJob) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // throwOnFailure above rethrows the error when a failed result is resumed in, so loading
        // runs only on a normal start.
        return InstalledAppsKt.loadInstalledApps(this.context);
    }
}
