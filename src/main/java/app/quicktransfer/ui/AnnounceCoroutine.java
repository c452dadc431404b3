/*
 * Coroutine body that passes its text to the view model's startSending; it has no suspension
 * point, so a single run finishes it.
 */
package app.quicktransfer.ui;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

import kotlin.jvm.functions.Function2;

public final class AnnounceCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final String text;

    public final QuickTransferViewModel model;

    public AnnounceCoroutine(kotlin.coroutines.Continuation continuation, QuickTransferViewModel quickTransferViewModel, String str) {
        super(2, continuation);
        this.text = str;
        this.model = quickTransferViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        String text = this.text;
        return new AnnounceCoroutine(continuation, this.model, text);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        AnnounceCoroutine coroutine = (AnnounceCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit u = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(u);
        return u;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the incoming result carries a failure, before any work is done.
        kotlin.ResultKt.throwOnFailure(result);
        String str = this.text;
        // Null text does nothing. Otherwise startSending runs only when kotlin.text.StringsKt.isBlank(str) is false.
        if (str != null) {
            if (!kotlin.text.StringsKt.isBlank(str)) {
                this.model.startSending(str);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
