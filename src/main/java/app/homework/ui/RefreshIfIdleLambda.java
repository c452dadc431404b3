package app.homework.ui;

import androidx.compose.runtime.State;

import java.util.List;

import app.navigation.NavigationCallbacks;

import kotlin.jvm.functions.Function2;

import X2.j4_2;

/**
 * One-shot effect that asks for a refresh only when the home screen is not already working.
 */
public final class RefreshIfIdleLambda extends S4.i_2 implements Function2 {
    public final State uiState;
    public final NavigationCallbacks onRefresh;

    public RefreshIfIdleLambda(NavigationCallbacks navigationCallbacks, State state, Q4.d continuation) {
        super(2, continuation);
        this.onRefresh = navigationCallbacks;
        this.uiState = state;
    }

    @Override
    public final Q4.d create(Object obj, Q4.d continuation) {
        // The scope argument is not kept, so each run depends only on the captured state and
        // callback.
        return new RefreshIfIdleLambda(this.onRefresh, this.uiState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RefreshIfIdleLambda lambda = (RefreshIfIdleLambda) create((r6.D_2) obj, (Q4.d) obj2);
        M4.p_2 unit = M4.p_2.a;
        // The return value of invokeSuspend is ignored. invoke always returns M4.p_2.a.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        R4.a_2 coroutineSuspended = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(result);
        List list = LearningImportScreenKt.items;
        // Skipping the refresh while busy prevents a second refresh from overlapping one that is
        // in progress.
        if (!((HomeworkBoxState) this.uiState.getValue()).isBusy) {
            this.onRefresh.invoke();
        }
        return M4.p_2.a;
    }
}
