/*
 * A coroutine body that asks the SignatureViewModel to load a signature, but only when the
 * captured signature string is not blank. create rebuilds the body with the same view model and
 * string for a new continuation, and invoke runs it once without suspending, then returns Unit.
 */
package signature.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import com.dalvovio.feature.signature.ui.SignatureViewModel;

import kotlin.jvm.functions.Function2;

public final class LoadSignatureEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $signature;
    public final SignatureViewModel $viewModel;

    /**
     * Parameters arrive as continuation, view model, signature, and create passes them back in
     * that order.
     */
    public LoadSignatureEffect(Continuation continuation, SignatureViewModel signatureViewModel, String str) {
        super(2, continuation);
        this.$signature = str;
        this.$viewModel = signatureViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadSignatureEffect(continuation, this.$viewModel, this.$signature);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        LoadSignatureEffect loadSignatureEffect = (LoadSignatureEffect) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loadSignatureEffect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // isBlank is true for empty and whitespace-only text, so a signature of "  " triggers no
        // load.
        if (!StringsKt.isBlank(this.$signature)) {
            this.$viewModel.loadSignature(this.$signature);
        }
        return Unit.INSTANCE;
    }
}
