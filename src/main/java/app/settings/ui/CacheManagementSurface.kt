/*
 * Renders a full-width, nearly opaque bar with one button that only sets the shared confirmState
 * to true and clears nothing itself. The caller owns both states: it watches confirmState to show
 * a confirmation step. It supplies uiState, whose loading, clearing and snapshot fields decide
 * whether the button can be pressed.
 */
package app.settings.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun CacheManagementSurface(
    confirmState: MutableState<Boolean>,
    uiState: State<CacheUiState>,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.White.copy(alpha = 0.98f),
        border = BorderStroke(0.5.dp, AppColors.borderColor),
    ) {
        // The button is enabled only when no load or clear is running and the snapshot reports a
        // positive size. For example, a totalBytes of 0 keeps it disabled even when idle.
        // navigationBarsPadding keeps the button above the system navigation bar.
        Button(
            onClick = { confirmState.value = true },
            modifier = Modifier
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .fillMaxWidth()
                .height(54.dp),
            enabled = !uiState.value.isLoading && !uiState.value.isClearing && uiState.value.snapshot.totalBytes > 0L,
            shape = RoundedCornerShape(17.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppColors.primary,
                disabledContainerColor = AppColors.disabledContainer,
                disabledContentColor = AppColors.disabledContent,
            ),
        ) {
            // The label is drawn by CleanButtonContentLambda, which receives the same uiState that
            // the enabled check reads.
            CleanButtonContentLambda(uiState)
        }
    }
}
