/*
 * Carries the suspended state of QuickTransferViewModel.monitorReceiver between suspension points:
 * a label, the last result, and the socket and view model it works with. When resumed, it stores
 * the result and calls monitorReceiver again with itself.
 */
package app.quicktransfer.ui;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

import java.net.Socket;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SocketConnectContinuation extends ContinuationImpl {
    public int label;
    public final QuickTransferViewModel model;
    public Object result;
    public Socket socket;
    public QuickTransferViewModel viewModelHolder;

    public SocketConnectContinuation(QuickTransferViewModel quickTransferViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.model = quickTransferViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label before going back into monitorReceiver with this same
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return QuickTransferViewModel.monitorReceiver(this.model, null, this);
    }
}
