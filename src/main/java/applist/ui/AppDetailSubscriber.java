/*
 * Handles each Result2 emitted for one package. create makes a fresh copy that holds the emitted
 * value. invokeSuspend then runs a download action when the state is Idle, and passes the result a
 * success callback and a failure callback bound to the same view model and package. It finishes
 * without suspending.
 */
package applist.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.result.Idle;
import app.result.Result2;

import com.dalvovio.feature.applist.ui.AppDetailViewModel;

import kotlin.jvm.functions.Function2;

public final class AppDetailSubscriber extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Holds the emitted Result2 for this copy; create sets it and invokeSuspend reads it.
     */
    public Object value;

    public final AppDetailViewModel viewModel;

    public final String packageName;

    public AppDetailSubscriber(AppDetailViewModel appDetailViewModel, String str, Continuation continuation) {
        super(2, continuation);
        this.viewModel = appDetailViewModel;
        this.packageName = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AppDetailSubscriber appDetailViewModel$downloadApk$1 = new AppDetailSubscriber(this.viewModel, this.packageName, continuation);
        appDetailViewModel$downloadApk$1.value = obj;
        return appDetailViewModel$downloadApk$1;
    }

    @Override
    public final Object invoke(Object result, Object continuation) {
        AppDetailSubscriber subscriber = (AppDetailSubscriber) create((Result2) result, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        subscriber.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Result2 state = (Result2) this.value;
        String packageName = this.packageName;
        AppDetailViewModel viewModel = this.viewModel;
        DownloadItemState idleAction = new DownloadItemState(viewModel, packageName, 1);
        // Throws NullPointerException here when create was given null.
        state.getClass();
        if (state instanceof Idle) {
            idleAction.invoke();
        }
        // Both callbacks are handed over on every emission, Idle included; what each one does with
        // them is decided inside Result2.
        state.onSuccess(new AppDetailCallback(viewModel, packageName));
        state.onFailure(new AppDetailCallback(packageName, viewModel));
        return Unit.INSTANCE;
    }
}
