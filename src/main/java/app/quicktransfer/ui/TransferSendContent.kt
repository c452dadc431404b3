/*
 * Shows the send panel: an optional size-warning banner, then a row with the count and total size
 * of the selected files and a button that asks the view model to send them. The state is read
 * through state.value during composition, so changes to the warning or the selection recompose the
 * panel. The send button is enabled only while the connection state is CONNECTED.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.theme.AppColors
import app.transfer.ConnectionState
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

@Composable
fun TransferSendContent(
    state: State<QuickTransferUiState>,
    connectionState: ConnectionState,
    viewModel: QuickTransferViewModel,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(14.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // The banner appears only when sizeWarning is non-null, and the warning text is shown as
        // given. A null value leaves no gap, because the 10 dp bottom padding belongs to the
        // banner.
        state.value.sizeWarning?.let { warning ->
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                shape = RoundedCornerShape(8.dp),
                color = AppColors.warningBackground,
            ) {
                Text(
                    text = warning,
                    modifier = Modifier.padding(10.dp),
                    color = AppColors.warningText,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }


        // SpaceBetween places the selection summary at the start of the row and the send button at
        // the end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column { Text("已选 ${state.value.selectedFiles.size} 项", color = AppColors.textPrimary, style = MaterialTheme.typography.bodyMedium)
                // The total size goes through formatBytes and is shown in the secondary text color
                // under the item count.
                Text(formatBytes(state.value.selectedFilesTotalSize), color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
            }
            // In every state except CONNECTED the button uses the disabled container color and
            // ignores taps, so sendSelected is only called while connected.
            Button(
                onClick = { viewModel.sendSelected() },
                enabled = connectionState == ConnectionState.CONNECTED,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColors.accent,
                    disabledContainerColor = AppColors.disabledContainer,
                ),
            ) {
                Text("发送到电脑")
            }
        }
    }
}
