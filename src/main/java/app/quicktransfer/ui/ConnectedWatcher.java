package app.quicktransfer.ui;

import X2.j4_2;

import androidx.compose.runtime.State;

import app.transfer.ConnectionState;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

import kotlin.jvm.functions.Function2;

public final class ConnectedWatcher extends S4.i_2 implements Function2 {
    public final ConnectionState connectionState;

    public final QuickTransferViewModel model;

    /**
     * Read when the body runs, so the check sees the latest UI state, not the state at creation.
     */
    public final State quickTransferUiState$delegate;

    public ConnectedWatcher(ConnectionState connectionState, QuickTransferViewModel quickTransferViewModel, State state, Q4.d continuation) {
        super(2, continuation);
        this.connectionState = connectionState;
        this.model = quickTransferViewModel;
        this.quickTransferUiState$delegate = state;
    }

    @Override
    public final Q4.d create(Object value, Q4.d continuation) {
        QuickTransferViewModel quickTransferViewModel = this.model;
        State state = this.quickTransferUiState$delegate;
        // connectionState is carried over from this instance. The value argument is ignored.
        return new ConnectedWatcher(connectionState, quickTransferViewModel, state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ConnectedWatcher watcher = (ConnectedWatcher) create((r6.D_2) scope, (Q4.d) continuation);
        M4.p_2 u = M4.p_2.a;
        watcher.invokeSuspend(u);
        return u;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(result);
        ConnectionState connectionState = this.connectionState;
        ConnectionState connectionState2 = ConnectionState.CONNECTED;
        // Discovery restarts only when the state is CONNECTED, app-share mode is on and exactly
        // one file is selected.
        if (connectionState == connectionState2) {
            State state = this.quickTransferUiState$delegate;
            if (((QuickTransferUiState) state.getValue()).isAppShareMode && ((QuickTransferUiState) state.getValue()).selectedFiles.size() == 1) {
                this.model.restartDiscovery();
            }
        }
        return M4.p_2.a;
    }
}
