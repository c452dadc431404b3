package applist.ui;

import X2.V3_2;
import X2.j4_2;
import app.inspector.model.AppInfo;

import android.content.Context;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;

/**
 * Same work as AppIconLoader: one V3_2.a call for the captured request, with the result wrapped in
 * M4.j_2.
 */
public final class ExtractIconJob extends S4.i_2 implements Function2 {

    public final Context context;

    public final AppInfo request;

    public ExtractIconJob(Context context, AppInfo appInfo, Q4.d continuation) {
        super(2, continuation);
        this.context = context;
        this.request = appInfo;
    }

    @Override
    public final Q4.d create(Object obj, Q4.d continuation) {
        // A fresh instance per run keeps each continuation separate; obj is ignored.
        return new ExtractIconJob(this.context, this.request, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ExtractIconJob) create((r6.D_2) coroutineScope, (Q4.d) continuation)).invokeSuspend(M4.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(result);
        // Nothing suspends, so the wrapped value is the result of the run.
        Serializable serializable = V3_2.a(this.context, this.request);
        return new M4.j_2(serializable);
    }
}
