/*
 * Suspend block that calls a refresh callback once, unless the captured HomeworkBoxState reports
 * busy. create copies the callback and state into a new instance, and invoke runs the body without
 * suspending.
 */
package app.homework.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.State;

import java.util.List;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;


public final class RefreshIfIdleLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State uiState;
    public final Function0 onRefresh;

    /**
     * The callback comes first and the state second, the same order create uses.
     */
    public RefreshIfIdleLambda(Function0 navigationCallbacks, State state, Continuation continuation) {
        super(2, continuation);
        this.onRefresh = navigationCallbacks;
        this.uiState = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshIfIdleLambda(this.onRefresh, this.uiState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RefreshIfIdleLambda lambda = (RefreshIfIdleLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The return value of invokeSuspend is ignored. invoke always returns Unit.INSTANCE.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        List list = LearningImportScreenKt.getCategories();
        // The state is read at the moment the block runs, so if it reports busy the refresh is
        // skipped and this block does not try again.
        if (!((HomeworkBoxState) this.uiState.getValue()).isBusy()) {
            this.onRefresh.invoke();
        }
        return Unit.INSTANCE;
    }
}
