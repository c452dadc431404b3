/*
 * Lays out the receive screen as one scrolling column, driven by a snapshot of the current
 * QuickTransferUiState. The connection state picks the cards: a progress card while transferring
 * and a guide card otherwise. A received-items card appears once the session count is positive,
 * and a status card appears when an error message is set. A sender summary or a searching hint
 * shows only while the state is not transferring, connecting, connected or completed. Both the
 * guide's manual action and the bottom button set showManualDialog, which the caller owns and
 * observes.
 */
package app.quicktransfer.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.ConnectionState
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

internal class TransferReceiveScreenContent(
    private val showManualDialog: MutableState<Boolean>,
    private val uiState: State<QuickTransferUiState>,
    private val viewModel: QuickTransferViewModel,
    private val context: Context,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Reading uiState.value here subscribes this composition to the state, so the whole column
        // recomposes from one consistent snapshot.
        val state = uiState.value
        // The scaffold insets are applied outside the scroll area, and the 16dp horizontal padding
        // is applied to the scrolled content inside it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            ReceiveStatusCard(
                connectionState = state.connectionState,
                discoveredCount = state.discoveredDevices.size,
                connectedPeerName = state.connectedPeerName,
                isReconnecting = state.isReconnecting,
            )

            // This card appears only after at least one item has arrived this session;
            // TransferReceiveContent is handed the State itself rather than the snapshot.
            if (state.sessionReceivedCount > 0) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = AppColors.cardBackground,
                    border = BorderStroke(1.dp, AppColors.cardBorder.copy(alpha = 0.18f)),
                ) {
                    TransferReceiveContent(
                        uiState = uiState,
                        viewModel = viewModel,
                        context = context,
                    )
                }
            }

            if (state.connectionState == ConnectionState.TRANSFERRING) {
                val total = state.transferProgress.totalSize
                // A total of zero or less gives 0 instead of dividing by zero, and overshoot is
                // clamped. For example, 750 of 1000 bytes gives 0.75 and 75 percent; 1200 of 1000
                // gives 1.0 and 100; 0.999 truncates to 99.
                val fraction = if (total > 0L) (state.transferProgress.transferredSize.toFloat() / total).coerceIn(0f, 1f) else 0f
                ReceiveProgressCard(
                    progress = fraction,
                    state = state.transferProgress,
                    percent = (fraction * 100).toInt(),
                )
            } else {
                // The manual action is hidden while connecting or connected; in every other
                // non-transferring state, tapping it opens the manual dialog.
                ReceiverGuideCard(
                    connectionState = state.connectionState,
                    showManualAction = state.connectionState != ConnectionState.CONNECTING && state.connectionState != ConnectionState.CONNECTED,
                    onShowManual = { showManualDialog.value = true },
                )
            }

            // Error message
            if (state.errorMessage != null) {
                // Shown whenever errorMessage is non-null; TransferStatusText receives the whole
                // State rather than the message.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(14.dp),
                    color = AppColors.statusBackground,
                    border = BorderStroke(1.dp, AppColors.statusBorder),
                ) {
                    TransferStatusText(uiState)
                }
            }

            // While idle, show the first discovered sender or a searching hint
            if (state.connectionState != ConnectionState.TRANSFERRING &&
                state.connectionState != ConnectionState.CONNECTING &&
                state.connectionState != ConnectionState.CONNECTED &&
                state.connectionState != ConnectionState.COMPLETED
            ) {
                // Only the first discovered device is summarized, even when several are found; an
                // empty list falls back to the searching hint.
                if (state.discoveredDevices.isNotEmpty()) {
                    FoundSenderSummary(state.discoveredDevices.first())
                } else {
                    SearchingHint()
                }
            }
            // Unlike the guide's action, this button shows in every state, so the manual dialog
            // stays reachable while connecting, connected or transferring.
            OutlinedButton(
                onClick = { showManualDialog.value = true },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = AppColors.buttonAccent),
                border = BorderStroke(1.dp, AppColors.buttonAccent.copy(alpha = 0.5f)),
            ) {
                // The button's label content comes from CategoryListContent.buttonContent, which
                // is given this RowScope.
                CategoryListContent.buttonContent(this)
            }

            // With the column's 16dp spacing, this leaves 24dp below the button at the end of the
            // scroll.
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
