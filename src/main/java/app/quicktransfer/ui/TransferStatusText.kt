/*
 * Shows the error message from the quick-transfer UI state as small, padded text in the primary
 * text color.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun TransferStatusText(uiState: State<QuickTransferUiState>) {
    // Reading value inside the composable makes it recompose whenever the state changes. Because
    // errorMessage is forced non-null with !!, a null message throws, so callers must only show
    // this text while an error is set.
    val uiState = uiState.value
    Text(
        text = uiState.errorMessage!!,
        modifier = Modifier.padding(12.dp),
        style = MaterialTheme.typography.bodySmall,
        color = AppColors.textPrimary
    )
}
