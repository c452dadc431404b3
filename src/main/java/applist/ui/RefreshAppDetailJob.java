package applist.ui;

import X2.j4_2;

import com.dalvovio.feature.applist.ui.AppDetailViewModel;

import kotlin.jvm.functions.Function2;

/**
 * Runs viewModel.refresh for one package and always completes with the same M4.p_2.a value.
 */
public final class RefreshAppDetailJob extends S4.i_2 implements Function2 {

    public final AppDetailViewModel viewModel;

    public final String packageName;

    public RefreshAppDetailJob(AppDetailViewModel appDetailViewModel, String str, Q4.d continuation) {
        super(2, continuation);
        this.viewModel = appDetailViewModel;
        this.packageName = str;
    }

    @Override
    public final Q4.d create(Object obj, Q4.d continuation) {
        return new RefreshAppDetailJob(this.viewModel, this.packageName, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        RefreshAppDetailJob appDetailViewModel = (RefreshAppDetailJob) create((r6.D_2) coroutineScope, (Q4.d) continuation);
        M4.p_2 unit = M4.p_2.a;
        // The return of invokeSuspend is dropped. That works only because it never suspends and
        // always yields M4.p_2.a.
        appDetailViewModel.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(result);
        // The package name is fixed at construction and copied into every instance made by create.
        this.viewModel.refresh(this.packageName);
        return M4.p_2.a;
    }
}
