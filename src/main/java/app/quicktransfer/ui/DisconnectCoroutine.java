/*
 * Returns the view model to a fresh receiver state unless a connection is being set up or a
 * transfer is running. It stops the reconnect job, socket, transfer engine and LAN discovery,
 * publishes a copied UI state with per-session data cleared, then refreshes devices. In the
 * CONNECTING and TRANSFERRING cases it only touches the log tag and returns.
 */
package app.quicktransfer.ui;

import app.transfer.ConnectionState;
import app.quicktransfer.TransferProgress;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

import kotlin.jvm.functions.Function2;

public final class DisconnectCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final QuickTransferViewModel model;

    public DisconnectCoroutine(QuickTransferViewModel quickTransferViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.model = quickTransferViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new DisconnectCoroutine(this.model, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DisconnectCoroutine coroutine = (DisconnectCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit u = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(u);
        return u;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        QuickTransferViewModel model = this.model;
        // Read from the current UI state at run time, not captured at construction.
        ConnectionState connectionState = ((QuickTransferUiState) model.uiState.getValue()).getConnectionState();
        ConnectionState connectionState2 = ConnectionState.CONNECTING;
        kotlin.Unit u = kotlin.Unit.INSTANCE;
        // Only these two states block the reset; any other state, including CONNECTED, goes ahead.
        if (connectionState != connectionState2) {
            if (connectionState != ConnectionState.TRANSFERRING) {
                timber.log.Timber.tag("QuickTransfer");
                String.valueOf(connectionState);
                java.util.List emptyList = kotlin.collections.CollectionsKt.emptyList();
                kotlinx.coroutines.Job job = model.reconnectJob;
                if (job != null) {
                    job.cancel(null);
                }
                // Clearing the field after the cancel means a later null check on reconnectJob
                // finds no job.
                model.reconnectJob = null;
                model.closeSocketQuietly();
                // All teardown calls run before the new state is published.
                model.transferEngine.stop(true);
                model.lanDiscovery.stop();
                kotlinx.coroutines.flow.MutableStateFlow stateFlow = model.uiState;
                QuickTransferUiState s = (QuickTransferUiState) stateFlow.getValue();
                // The copy keeps the connection state and most flags and settings as they are,
                // puts "RECEIVER" in the third field, and resets the rest: empty lists, a new
                // TransferProgress, two zero counters, nulls and false. Selected files and their
                // total size are kept.
                QuickTransferUiState quickTransferUiState$default = s.copy(
                        s.getConnectionState(), s.getConnectionFeedbackId(), "RECEIVER", null, s.getSenderLanIp(), emptyList,
                        s.getSelectedFiles(), s.getSelectedFilesTotalSize(), s.isPreparingFiles(), s.isAppShareMode(), s.isInviteExpired(),
                        new TransferProgress(), emptyList, s.getSessionSentCount(), s.getSessionSentImageCount(), 0, 0,
                        null, null, null, false, null, s.isOnWifi(), s.getExpectedPin(), s.getSizeWarning(), s.getSelectedTarget(),
                        s.getPendingOffer(), s.getIncomingOffer(), s.getAcceptedOffer(), s.getStage(), s.getAutoReconnect(),
                        s.isQrMode(), s.getStatusMessage(), s.getOfferNotice(), s.isAutoSend(), s.getQueuedSendRequest());
                stateFlow.getClass();
                // Published after teardown; refreshDevices then runs against the reset state.
                stateFlow.setValue(quickTransferUiState$default);
                model.refreshDevices();
                return u;
            }
        }
        timber.log.Timber.tag("QuickTransfer");
        String.valueOf(connectionState);
        return u;
    }
}
