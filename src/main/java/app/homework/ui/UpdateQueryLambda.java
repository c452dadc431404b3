/*
 * Suspend block that works out an import file name from the current query and item list, unless
 * the busy flag is set. The name comes from LearningImportScreenKt.resolveImportFileName and is
 * stored in the result state. create rebuilds the instance from the four captured values, and
 * invoke runs the body once and returns Unit.
 */
package app.homework.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function2;


public final class UpdateQueryLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;
    public final MutableState isBusy;
    public final MutableState query;
    public final MutableState resultText;

    /**
     * Arguments are the item list, busy flag, query and result holder, in that order, and create
     * relies on the same order.
     */
    public UpdateQueryLambda(List list, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, Continuation continuation) {
        super(2, continuation);
        this.items = list;
        this.isBusy = mutableState2;
        this.query = mutableState3;
        this.resultText = mutableState4;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.query;
        MutableState mutableState2 = this.resultText;
        return new UpdateQueryLambda(this.items, this.isBusy, mutableState, mutableState2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UpdateQueryLambda lambda = (UpdateQueryLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        List list = LearningImportScreenKt.getCategories();
        // The busy state must hold a Boolean, because a null value throws when unboxed. While
        // busy, the previous result text is kept.
        if (!((Boolean) this.isBusy.getValue()).booleanValue()) {
            // The query state's value is cast to String before being passed along with the full
            // item list.
            this.resultText.setValue(LearningImportScreenKt.resolveImportFileName((String) this.query.getValue(), this.items));
        }
        return Unit.INSTANCE;
    }
}
