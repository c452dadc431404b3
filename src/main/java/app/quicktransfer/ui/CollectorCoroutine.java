/*
 * Coroutine body that starts two sibling jobs in its scope: one runs startReceiver on the view
 * model, the other runs a SendTransferCoroutine for the stored peer. It returns right after
 * launching and does not wait for either job.
 */
package app.quicktransfer.ui;

import app.quicktransfer.SenderContext;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

import kotlin.jvm.functions.Function2;

public final class CollectorCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create from the scope argument; invokeSuspend casts it to CoroutineScope, so the
     * body must run on an instance made by create.
     */
    public Object coroutineScope;

    public final QuickTransferViewModel model;

    public final SenderContext peer;

    public CollectorCoroutine(QuickTransferViewModel quickTransferViewModel, SenderContext senderContext, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.model = quickTransferViewModel;
        this.peer = senderContext;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        CollectorCoroutine coroutine = new CollectorCoroutine(this.model, this.peer, continuation);
        coroutine.coroutineScope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CollectorCoroutine coroutine = (CollectorCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit u = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(u);
        return u;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.coroutineScope;
        QuickTransferViewModel model = this.model;
        // Both launches use the default start and an empty extra context, so each inherits the
        // scope's own context and job.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> ReceiverStartCoroutineKt.startReceiver(model, (kotlin.coroutines.Continuation) c));
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new SendTransferCoroutine(model, this.peer).invoke((kotlin.coroutines.Continuation) c));
        return kotlin.Unit.INSTANCE;
    }
}
