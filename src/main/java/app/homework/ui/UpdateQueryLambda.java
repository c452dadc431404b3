package app.homework.ui;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function2;

import X2.j4_2;

/**
 * Effect that recomputes the import file name shown for the current query.
 */
public final class UpdateQueryLambda extends S4.i_2 implements Function2 {
    public final List items;
    public final MutableState isBusy;
    public final MutableState query;
    public final MutableState resultText;

    /**
     * The argument order is items, busy flag, query, then result text. create must pass them in
     * the same order.
     */
    public UpdateQueryLambda(List list, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, Q4.d continuation) {
        super(2, continuation);
        this.items = list;
        this.isBusy = mutableState2;
        this.query = mutableState3;
        this.resultText = mutableState4;
    }

    @Override
    public final Q4.d create(Object obj, Q4.d continuation) {
        MutableState mutableState = this.query;
        MutableState mutableState2 = this.resultText;
        return new UpdateQueryLambda(this.items, this.isBusy, mutableState, mutableState2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UpdateQueryLambda lambda = (UpdateQueryLambda) create((r6.D_2) obj, (Q4.d) obj2);
        M4.p_2 unit = M4.p_2.a;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        R4.a_2 coroutineSuspended = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(result);
        List list = LearningImportScreenKt.items;
        // While busy, the result text is left untouched, so a running import does not have its
        // displayed name replaced.
        if (!((Boolean) this.isBusy.getValue()).booleanValue()) {
            // The name is derived from the query text and the items list captured when this effect
            // was created.
            this.resultText.setValue(LearningImportScreenKt.resolveImportFileName((String) this.query.getValue(), this.items));
        }
        return M4.p_2.a;
    }
}
