/*
 * Suspension state for QuickTransferViewModel.finishReceiveLoop, keeping the view model and a
 * socket between suspensions, with label as the step.
 */
package app.quicktransfer.ui;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

import java.net.Socket;

public final class ProbeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public QuickTransferViewModel savedViewModel;
    public Socket socket;
    public Object result;
    public int label;
    public final QuickTransferViewModel model;

    public ProbeContinuation(QuickTransferViewModel model, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Saves the resumed value, sets the sign bit on label and calls finishReceiveLoop again
        // with this object.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return QuickTransferViewModel.finishReceiveLoop(this.model, null, this);
    }
}
