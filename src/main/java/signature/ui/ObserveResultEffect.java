/*
 * A coroutine body run for each Result2 value. create stores the incoming value in result, and
 * invokeSuspend reads it back. It runs an idle action when the value is Idle, then registers
 * success and failure handlers on the value in that order.
 */
package signature.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.dispatch.RenameInitLambda;
import app.result.Idle;
import app.result.Result2;

import com.dalvovio.feature.signature.ui.SignatureViewModel;

import kotlin.jvm.functions.Function2;

public final class ObserveResultEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the Result2 that create received, because invokeSuspend itself is only given Unit.
     */
    public Object result;
    public final SignatureViewModel $viewModel;

    public ObserveResultEffect(SignatureViewModel signatureViewModel, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = signatureViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ObserveResultEffect observeResultEffect = new ObserveResultEffect(this.$viewModel, continuation);
        // Without this assignment invokeSuspend would read a null result.
        observeResultEffect.result = obj;
        return observeResultEffect;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ObserveResultEffect observeResultEffect = (ObserveResultEffect) create((Result2) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        observeResultEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Result2 current = (Result2) this.result;
        SignatureViewModel viewModel = this.$viewModel;
        // The idle action is built on every run but invoked only for Idle values.
        RenameInitLambda onIdle = new RenameInitLambda(viewModel, 8);
        if (current instanceof Idle) {
            onIdle.invoke();
        }
        // onSuccess and onFailure are called for every value, Idle included. Handler variant 0
        // goes to success and 1 to failure, and both act on the same view model.
        current.onSuccess(new SignatureInfoHandler(viewModel, 0));
        current.onFailure(new SignatureInfoHandler(viewModel, 1));
        return Unit.INSTANCE;
    }
}
