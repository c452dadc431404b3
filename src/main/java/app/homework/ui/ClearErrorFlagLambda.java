/*
 * Suspend block that clears a shared error flag once the detail screen's state has content or an
 * error. create copies the captured state and flag into a fresh instance. invoke builds that
 * instance and runs invokeSuspend once. The body never suspends.
 */
package app.homework.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.util.List;

import kotlin.jvm.functions.Function2;


public final class ClearErrorFlagLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State uiState;
    public final MutableState hasError;

    /**
     * The flag comes first and the state second, and create passes them in that same order.
     */
    public ClearErrorFlagLambda(MutableState mutableState, State state, Continuation continuation) {
        super(2, continuation);
        this.uiState = state;
        this.hasError = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        State state = this.uiState;
        return new ClearErrorFlagLambda(this.hasError, state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearErrorFlagLambda lambda = (ClearErrorFlagLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        State state = this.uiState;
        // The flag is set to false when count is above zero or an error is present. With count 0
        // and no error, the flag keeps its value. Each check reads the state again, so it sees the
        // value current at that moment.
        if (((DetailUiState) state.getValue()).getCount() > 0 || ((DetailUiState) state.getValue()).getError() != null) {
            this.hasError.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
