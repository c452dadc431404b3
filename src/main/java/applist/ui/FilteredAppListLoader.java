package applist.ui;

import X2.j4_2;

import com.dalvovio.feature.applist.ui.AppListViewModel;

import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * Filters and sorts the apps from one AppListUiState snapshot taken at construction. Later state
 * changes need a new instance.
 */
public final class FilteredAppListLoader extends S4.i_2 implements Function2 {

    public final AppListUiState state;

    public final AppListViewModel viewModel;

    public final List apps;

    public FilteredAppListLoader(AppListViewModel appListViewModel, List list, AppListUiState appListUiState, Q4.d continuation) {
        super(2, continuation);
        this.viewModel = appListViewModel;
        this.apps = list;
        this.state = appListUiState;
    }

    @Override
    public final Q4.d create(Object obj, Q4.d continuation) {
        return new FilteredAppListLoader(this.viewModel, this.apps, this.state, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FilteredAppListLoader) create((r6.D_2) coroutineScope, (Q4.d) continuation)).invokeSuspend(M4.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(result);
        AppListUiState state = this.state;
        String searchQuery = state.searchQuery;
        // This is only a null check on viewModel, because filterApps is static and never uses the
        // instance.
        this.viewModel.getClass();
        // Query, filter type and sort type all come from the same state object, so they never mix
        // values from different updates.
        return AppListViewModel.filterApps(this.apps, searchQuery, state.filterType, state.sortType);
    }
}
