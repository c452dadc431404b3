/*
 * Coroutine body that, given a pairing code, starts the connect work for that code on the view
 * model. It does not wait for that work. The launch goes to the view model's own scope, so the
 * connect job lives as long as the view model, not as long as the scope that ran this body.
 */
package app.quicktransfer.ui;

import androidx.lifecycle.ViewModelKt;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PairCodeSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * May be null; it is checked for null and blank before any use.
     */
    public final String code;
    public final QuickTransferViewModel viewModel;

    public PairCodeSuspendLambda(Continuation continuation, QuickTransferViewModel viewModel, String str) {
        super(2, continuation);
        this.code = str;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.code;
        // Each new start gets its own instance carrying the same code and view model.
        return new PairCodeSuspendLambda(continuation, this.viewModel, str);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PairCodeSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        String str = this.code;
        // A null or blank code ends the run without launching anything.
        if (!(str == null || kotlin.text.StringsKt.isBlank(str))) {
            QuickTransferViewModel viewModel = this.viewModel;
            // Launch the pairing work in the view model's scope
            kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                    (s, c) -> QuickTransferConnectJobKt.QuickTransferConnectJob(viewModel, str, (Continuation) c));
        }
        // Returns as soon as the launch is made, whether or not anything was launched.
        return Unit.INSTANCE;
    }
}
