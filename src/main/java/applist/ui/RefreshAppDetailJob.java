/*
 * Coroutine body that asks one AppDetailViewModel to refresh a single package. create builds a
 * copy with the same view model and package, and invoke runs it at once with Unit as the resume
 * value.
 */
package applist.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import com.dalvovio.feature.applist.ui.AppDetailViewModel;

import kotlin.jvm.functions.Function2;

/**
 * Runs viewModel.refresh for one package and always completes with the same Unit.INSTANCE value.
 */
public final class RefreshAppDetailJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AppDetailViewModel viewModel;

    public final String packageName;

    public RefreshAppDetailJob(AppDetailViewModel appDetailViewModel, String str, Continuation continuation) {
        super(2, continuation);
        this.viewModel = appDetailViewModel;
        this.packageName = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshAppDetailJob(this.viewModel, this.packageName, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // The cast fails with ClassCastException if the first argument is not a CoroutineScope.
        RefreshAppDetailJob appDetailViewModel = (RefreshAppDetailJob) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The return of invokeSuspend is dropped. That works only because it never suspends and
        // always yields Unit.INSTANCE.
        appDetailViewModel.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result passed in is rethrown here, so refresh is not called.
        ResultKt.throwOnFailure(result);
        // Any exception thrown by refresh propagates out through invoke to the caller.
        this.viewModel.refresh(this.packageName);
        return Unit.INSTANCE;
    }
}
