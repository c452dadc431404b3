/*
 * Effect body that asks the view model to refresh devices when the captured connection state is
 * CONNECTED, but only while the current UI state is in app-share mode with exactly one selected
 * file. Otherwise it does nothing, and it never suspends.
 */
package app.quicktransfer.ui;

import androidx.compose.runtime.State;

import app.transfer.ConnectionState;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

import kotlin.jvm.functions.Function2;

public final class ConnectedWatcher extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final ConnectionState connectionState;

    public final QuickTransferViewModel model;

    /**
     * Read with getValue on each run, so the UI state checked is the one current at that moment,
     * unlike the connection state fixed at construction.
     */
    public final State quickTransferUiState$delegate;

    public ConnectedWatcher(ConnectionState connectionState, QuickTransferViewModel quickTransferViewModel, State state, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.connectionState = connectionState;
        this.model = quickTransferViewModel;
        this.quickTransferUiState$delegate = state;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        QuickTransferViewModel quickTransferViewModel = this.model;
        State state = this.quickTransferUiState$delegate;
        return new ConnectedWatcher(connectionState, quickTransferViewModel, state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ConnectedWatcher watcher = (ConnectedWatcher) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit u = kotlin.Unit.INSTANCE;
        watcher.invokeSuspend(u);
        return u;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        ConnectionState connectionState = this.connectionState;
        ConnectionState connectionState2 = ConnectionState.CONNECTED;
        if (connectionState == connectionState2) {
            State state = this.quickTransferUiState$delegate;
            // Example: CONNECTED, app-share on and two files selected gives no refresh; with one
            // file it refreshes. The state is read twice, once for each condition.
            if (((QuickTransferUiState) state.getValue()).isAppShareMode() && ((QuickTransferUiState) state.getValue()).getSelectedFiles().size() == 1) {
                this.model.refreshDevices();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
