package app.quicktransfer.ui;

import X2.j4_2;

import app.transfer.ConnectionState;
import app.quicktransfer.TransferProgress;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

import kotlin.jvm.functions.Function2;

public final class DisconnectCoroutine extends S4.i_2 implements Function2 {
    public final QuickTransferViewModel model;

    public DisconnectCoroutine(QuickTransferViewModel quickTransferViewModel, Q4.d continuation) {
        super(2, continuation);
        this.model = quickTransferViewModel;
    }

    @Override
    public final Q4.d create(Object value, Q4.d continuation) {
        return new DisconnectCoroutine(this.model, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DisconnectCoroutine coroutine = (DisconnectCoroutine) create((r6.D_2) scope, (Q4.d) continuation);
        M4.p_2 u = M4.p_2.a;
        coroutine.invokeSuspend(u);
        return u;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        j4_2.b(result);
        QuickTransferViewModel model = this.model;
        // The state is read once at the start. Later changes during this body are not seen.
        ConnectionState connectionState = ((QuickTransferUiState) model.uiState.getValue()).connectionState;
        ConnectionState connectionState2 = ConnectionState.CONNECTING;
        M4.p_2 u = M4.p_2.a;
        // Disconnect is skipped while CONNECTING or TRANSFERRING. Those cases reach the tail below
        // and change no state.
        if (connectionState != connectionState2) {
            if (connectionState != ConnectionState.TRANSFERRING) {
                G7.a_2.a.n0("QuickTransfer");
                B5.h_2.N(connectionState);
                N4.E_2 emptyList = N4.E_2.a;
                r6.s0_2 job = model.reconnectJob;
                // The reconnect job is cancelled and cleared before the socket closes.
                // cancel(null) passes no cause.
                if (job != null) {
                    job.cancel(null);
                }
                model.reconnectJob = null;
                // Teardown order is socket, then engine reset, then discovery stop, all before the
                // UI state changes.
                model.closeSocket();
                model.transferEngine.reset(true);
                model.lanDiscovery.stop();
                u6.e0_2 stateFlow = model.uiState;
                // Resets the role to RECEIVER and clears both lists. It also starts a fresh
                // TransferProgress.
                QuickTransferUiState quickTransferUiState$default = QuickTransferUiState.copy(
                        (QuickTransferUiState) stateFlow.getValue(), null, 0L, "RECEIVER", null, null, emptyList,
                        null, 0L, false, false, false, new TransferProgress(), emptyList, 0, 0, 0, 0,
                        null, null, null, false, null, null, null, null, null, null, null, null, 1069574099);
                // getClass() throws NullPointerException if stateFlow is null, before the write.
                stateFlow.getClass();
                stateFlow.j(null, quickTransferUiState$default);
                // The device list refreshes only after the state has been reset.
                model.refreshDevices();
                return u;
            }
        }
        G7.a_2.a.n0("QuickTransfer");
        B5.h_2.N(connectionState);
        return u;
    }
}
