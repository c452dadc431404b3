/*
 * Coroutine body that filters and sorts an app list against the search query, filter type and sort
 * type held in one AppListUiState snapshot. It returns the list that AppListViewModel.filterApps
 * produces. The inputs are fixed at construction, and create copies all three into the new
 * instance.
 */
package applist.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import com.dalvovio.feature.applist.ui.AppListViewModel;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class FilteredAppListLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AppListUiState state;

    public final AppListViewModel viewModel;

    public final List apps;

    public FilteredAppListLoader(AppListViewModel appListViewModel, List list, AppListUiState appListUiState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = appListViewModel;
        this.apps = list;
        this.state = appListUiState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FilteredAppListLoader(this.viewModel, this.apps, this.state, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FilteredAppListLoader) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // All three criteria are read from the same state object, so they stay consistent with
        // each other for this run.
        AppListUiState state = this.state;
        String searchQuery = state.getSearchQuery();
        // Throws NullPointerException when the view model is null, even though filterApps is
        // called statically.
        this.viewModel.getClass();
        return AppListViewModel.filterApps(this.apps, searchQuery, state.getFilterType(), state.getSortType());
    }
}
