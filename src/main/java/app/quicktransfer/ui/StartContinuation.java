/*
 * Suspension state for QuickTransferViewModel.reconnect: keeps the view model, peer, an address
 * and a running flag across suspensions, with label tracking the step.
 */
package app.quicktransfer.ui;

import app.quicktransfer.SenderContext;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

public final class StartContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public QuickTransferViewModel savedViewModel;
    public SenderContext peer;
    public String address;
    public boolean isRunning;
    public Object result;
    public int label;
    public final QuickTransferViewModel model;

    public StartContinuation(QuickTransferViewModel model, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the resumed value and marks label with its sign bit before calling reconnect
        // again with this object.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return QuickTransferViewModel.reconnect(this.model, null, this);
    }
}
