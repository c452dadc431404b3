package app.quicktransfer.ui;

import X2.j4_2;

import app.quicktransfer.SenderContext;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

import kotlin.jvm.functions.Function2;

public final class CollectorCoroutine extends S4.i_2 implements Function2 {
    public Object coroutineScope;

    public final QuickTransferViewModel model;

    public final SenderContext peer;

    public CollectorCoroutine(QuickTransferViewModel quickTransferViewModel, SenderContext senderContext, Q4.d continuation) {
        super(2, continuation);
        this.model = quickTransferViewModel;
        this.peer = senderContext;
    }

    @Override
    public final Q4.d create(Object value, Q4.d continuation) {
        CollectorCoroutine coroutine = new CollectorCoroutine(this.model, this.peer, continuation);
        // Keeps the scope so the body can launch child jobs in it.
        coroutine.coroutineScope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CollectorCoroutine coroutine = (CollectorCoroutine) create((r6.D_2) scope, (Q4.d) continuation);
        M4.p_2 u = M4.p_2.a;
        coroutine.invokeSuspend(u);
        return u;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(result);
        r6.D_2 scope = (r6.D_2) this.coroutineScope;
        QuickTransferViewModel model = this.model;
        // Both children launch in this scope and run concurrently. This coroutine returns without
        // waiting for either, and cancelling the scope cancels both.
        r6.E_2.u(scope, null, new ReceiverStartCoroutine(model, null), 3);
        r6.E_2.u(scope, null, new SendTransferCoroutine(model, this.peer, null), 3);
        return M4.p_2.a;
    }
}
