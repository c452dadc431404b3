package app.homework.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.util.List;

import kotlin.jvm.functions.Function2;

import X2.j4_2;

/**
 * Effect that resets the error flag once the detail state has produced something.
 */
public final class ClearErrorFlagLambda extends S4.i_2 implements Function2 {
    public final State uiState;
    public final MutableState hasError;

    /**
     * Note that the mutable flag comes before the observed state here, the reverse of the field
     * order. create relies on this order.
     */
    public ClearErrorFlagLambda(MutableState mutableState, State state, Q4.d continuation) {
        super(2, continuation);
        this.uiState = state;
        this.hasError = mutableState;
    }

    @Override
    public final Q4.d create(Object obj, Q4.d continuation) {
        State state = this.uiState;
        return new ClearErrorFlagLambda(this.hasError, state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearErrorFlagLambda lambda = (ClearErrorFlagLambda) create((r6.D_2) obj, (Q4.d) obj2);
        M4.p_2 unit = M4.p_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        R4.a_2 coroutineSuspended = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(result);
        List list = DetailScreenKt.items;
        State state = this.uiState;
        // The flag is cleared once at least one item is counted or an error object is present.
        // Otherwise it stays unchanged.
        if (((DetailUiState) state.getValue()).count > 0 || ((DetailUiState) state.getValue()).error != null) {
            this.hasError.setValue(Boolean.FALSE);
        }
        return M4.p_2.a;
    }
}
