/*
 * Draws a placeholder in the avatar slot, and offers a helper that writes four counts into the
 * GarviRoViewModel state's importProgress through a flow update.
 */
package account.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.collage.model.ImportProgress
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import kotlinx.coroutines.flow.update

@Composable
fun AccountAvatarSlot(modifier: Modifier) {
    PersonPlaceholder(modifier)
}

fun updateImportProgress(viewModel: GarviRoViewModel, first: Int, second: Int, third: Int, fourth: Int) {
    viewModel.uiState.update { it.copy(importProgress = ImportProgress(first, second, third, fourth)) }
}
