package applist.ui;

import X2.V3_2;
import X2.j4_2;
import app.inspector.model.AppInfo;

import android.content.Context;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;

/**
 * Looks up the icon for one AppInfo, using the context and app captured at construction.
 */
public final class AppIconLoader extends S4.i_2 implements Function2 {

    public final Context context;

    public final AppInfo appInfo;

    public AppIconLoader(Context context, AppInfo appInfo, Q4.d continuation) {
        super(2, continuation);
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override
    public final Q4.d create(Object obj, Q4.d continuation) {
        // Each run gets a fresh instance bound to the given continuation; the obj argument is
        // ignored.
        return new AppIconLoader(this.context, this.appInfo, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((AppIconLoader) create((r6.D_2) coroutineScope, (Q4.d) continuation)).invokeSuspend(M4.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(result);
        AppInfo appInfo = this.appInfo;
        // Nothing here suspends, so the V3_2.a result is wrapped in M4.j_2 and returned directly.
        // ExtractIconJob does the same work.
        Serializable serializable = V3_2.a(this.context, appInfo);
        return new M4.j_2(serializable);
    }
}
