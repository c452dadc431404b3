/*
 * Suspension state for QuickTransferViewModel.receiveSession, keeping the view model and socket
 * between suspensions, with label as the step.
 */
package app.quicktransfer.ui;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

import java.net.Socket;

public final class TransferContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public QuickTransferViewModel savedViewModel;
    public Socket socket;
    public Object result;
    public int label;
    public final QuickTransferViewModel model;

    public TransferContinuation(QuickTransferViewModel model, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Keeps the resumed value, flags label with its sign bit and re-enters receiveSession with
        // this continuation.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return QuickTransferViewModel.receiveSession(this.model, null, null, this);
    }
}
