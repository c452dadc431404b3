/*
 * Coroutine body that shuts down an app-share invite session that is not in use. It acts only when
 * the view model's current UI state is in app-share mode, the invite has not expired, and the
 * connection is neither connected nor transferring. In that case it cancels the receive and send
 * jobs, closes the socket, stops the transfer engine and marks the invite expired. In any other
 * state it does nothing.
 */
package app.quicktransfer.ui;

import app.transfer.ConnectionState;

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class ResetTransferStateSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QuickTransferViewModel viewModel;

    public ResetTransferStateSuspend(QuickTransferViewModel quickTransferViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = quickTransferViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetTransferStateSuspend(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetTransferStateSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        QuickTransferViewModel quickTransferViewModel = this.viewModel;
        // One reading of the UI state serves every check below.
        QuickTransferUiState quickTransferUiState = (QuickTransferUiState) quickTransferViewModel.uiState.getValue();
        if (quickTransferUiState.isAppShareMode() && !quickTransferUiState.isInviteExpired()) {
            ConnectionState connectionState = ConnectionState.CONNECTED;
            ConnectionState connectionState2 = quickTransferUiState.getConnectionState();
            // A connected or transferring session is left running, so a transfer in progress is
            // not cut off here.
            if (connectionState2 != connectionState && connectionState2 != ConnectionState.TRANSFERRING) {
                logging.AppLogger.tag("QuickTransfer");
                logging.AppLogger.d();
                // Either job may be null if it was never started; each is cancelled without a
                // cause.
                Job job = quickTransferViewModel.receiveJob;
                if (job != null) {
                    job.cancel(null);
                }
                Job job2 = quickTransferViewModel.sendJob;
                if (job2 != null) {
                    job2.cancel(null);
                }
                // Shutdown runs in this order: the jobs first, then the socket, then the engine,
                // with the invite expired last.
                quickTransferViewModel.closeSocketQuietly();
                quickTransferViewModel.transferEngine.stop(true);
                quickTransferViewModel.expireInvite();
            }
        }
        return Unit.INSTANCE;
    }
}
