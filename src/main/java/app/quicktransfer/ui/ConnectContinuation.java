/*
 * Suspension state for QuickTransferViewModel.receiveFiles in the usual Kotlin continuation form:
 * its fields keep that call's working values across suspensions, and label and result carry the
 * step and the resumed value.
 */
package app.quicktransfer.ui;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

import java.io.Serializable;
import java.net.Socket;
import java.util.HashSet;
import java.util.List;

public final class ConnectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public QuickTransferViewModel savedViewModel;
    public Socket socket;
    public List items;
    public Serializable payload;
    public HashSet seen;
    public boolean closed;
    public Object result;
    public int label;
    public final QuickTransferViewModel model;

    public ConnectContinuation(QuickTransferViewModel model, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resumed value is stored here before receiveFiles is re-entered with this object as
        // its continuation.
        this.result = result;
        // The sign bit on label marks this call to receiveFiles as a resume of a suspended call.
        this.label |= Integer.MIN_VALUE;
        return this.model.receiveFiles(null, null, false, this);
    }
}
