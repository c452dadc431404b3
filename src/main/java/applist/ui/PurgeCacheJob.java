package applist.ui;

import X2.V3_2;
import X2.j4_2;

import android.content.Context;

import kotlin.jvm.functions.Function2;

/**
 * Same body as ClearCacheJob: returns V3_2.b(context) directly, with nothing suspended.
 */
public final class PurgeCacheJob extends S4.i_2 implements Function2 {

    public final Context context;

    public PurgeCacheJob(Context context, Q4.d continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Q4.d create(Object obj, Q4.d continuation) {
        // Each run gets a new instance bound to the given continuation; the first argument is
        // ignored.
        return new PurgeCacheJob(this.context, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PurgeCacheJob) create((r6.D_2) coroutineScope, (Q4.d) continuation)).invokeSuspend(M4.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(result);
        return V3_2.b(this.context);
    }
}
