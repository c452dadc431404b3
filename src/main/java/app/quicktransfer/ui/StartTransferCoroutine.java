/*
 * Starts the local transfer servers once a LAN address is known. Without an address it shows an
 * error through the view model and launches nothing; with one it starts the sender and receiver
 * servers as sibling jobs in its scope and returns without waiting for them.
 */
package app.quicktransfer.ui;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

import kotlin.jvm.functions.Function2;

public final class StartTransferCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Filled by create; invokeSuspend needs it as the launch scope, so the body must run on an
     * instance made by create.
     */
    public Object coroutineScope;

    public final QuickTransferViewModel model;

    public StartTransferCoroutine(QuickTransferViewModel quickTransferViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.model = quickTransferViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        StartTransferCoroutine coroutine = new StartTransferCoroutine(this.model, continuation);
        coroutine.coroutineScope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        StartTransferCoroutine coroutine = (StartTransferCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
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
        // Read once per run from LAN discovery; null means no usable local address.
        String address = model.lanDiscovery.getLocalAddress();
        logging.AppLogger.tag("QuickTransfer");
        // Only whether an address exists is logged, not the address itself.
        logging.AppLogger.d(address != null);
        kotlin.Unit u = kotlin.Unit.INSTANCE;
        if (address == null) {
            // The message is passed as is; returning here means neither server starts.
            model.showError("\u5f53\u524d\u6ca1\u6709\u53ef\u7528\u7684 WiFi \u5c40\u57df\u7f51\u5730\u5740\u3002\u8bf7\u786e\u8ba4\u4e24\u53f0\u8bbe\u5907\u5df2\u8fde\u63a5\u540c\u4e00\u4e2a WiFi\u3002");
            return u;
        }
        // Sender and receiver servers launch concurrently in this scope; the receiver announces
        // this device's name.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (s, c) -> SenderServerCoroutineKt.runSenderServer(model, (kotlin.coroutines.Continuation) c));
        // Neither launch receives the address found above; the address only decides whether they
        // run.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (s, c) -> ReceiverServerCoroutineKt.runReceiverServer(model, model.transferEngine.getDeviceIdentity().getDisplayName(), (kotlin.coroutines.Continuation) c));
        return u;
    }
}
