/*
 * Draws the main action button of the quick-transfer screen and chooses its callback, enabled
 * state and colours from the selection and busy flags. It hands the label to SendButtonLabel. A
 * click runs selectedAction when isSelected is true and unselectedAction otherwise.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.DeviceInfo

class SelectionButtonContent(
    val isSelected: Boolean,
    val selectedAction: ActionState,
    val unselectedAction: ActionState,
    val isBusy: Boolean,
    val allowSelectAll: Boolean,
    val selectionState: QuickTransferUiState,
    val isEnabled: Boolean,
    val buttonContent: DeviceInfo,
    val isVisible: Boolean
) {
    @Composable
    operator fun invoke() {
        val action = if (isSelected) this.selectedAction else this.unselectedAction
        // && binds tighter than ||, so this reads !isBusy && (isSelected || (allowSelectAll &&
        // selectedFiles not empty)). A busy button is always disabled, and a selected one is
        // enabled whenever it is not busy. Example: not busy, not selected, allowSelectAll true
        // and selectedFiles empty gives false, so the button stays disabled until a file is
        // chosen.
        val enabled = !this.isBusy && (this.isSelected || this.allowSelectAll && this.selectionState.selectedFiles.isNotEmpty())
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Button(
                onClick = { action() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                enabled = enabled,
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (!this@SelectionButtonContent.isSelected && !this@SelectionButtonContent.isBusy) {
                        AppColors.i
                    } else {
                        AppColors.c
                    },
                    contentColor = if (!this@SelectionButtonContent.isSelected && !this@SelectionButtonContent.isBusy) {
                        Color.White
                    } else {
                        AppColors.f
                    },
                    disabledContainerColor = AppColors.c,
                    disabledContentColor = AppColors.g
                )
            ) {
                SendButtonLabel(this@SelectionButtonContent.isBusy, this@SelectionButtonContent.isSelected, this@SelectionButtonContent.isEnabled, this@SelectionButtonContent.selectionState, this@SelectionButtonContent.buttonContent, this@SelectionButtonContent.isVisible)
            }
        }
    }
}
