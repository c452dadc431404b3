/*
 * Coroutine body that extracts the APK for one AppInfo through ApkArchiveKt.extractApk and returns
 * the outcome boxed with ResultBox.box. It completes in one step without suspending. create
 * ignores its first argument and builds a copy with the same context and app, which invoke then
 * runs.
 */
package applist.ui;

import app.account.store.ResultBox;
import app.inspector.model.AppInfo;

import android.content.Context;

import java.io.Serializable;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AppIconLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;

    public final AppInfo appInfo;

    public AppIconLoader(Context context, AppInfo appInfo, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AppIconLoader(this.context, this.appInfo, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Passing anything other than a CoroutineScope throws ClassCastException before any work
        // starts.
        return ((AppIconLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AppInfo appInfo = this.appInfo;
        Serializable serializable = (Serializable) ApkArchiveKt.extractApk(this.context, appInfo);
        return ResultBox.box(serializable);
    }
}
