/*
 * Draws the update dialog as a rounded, bordered, raised card. It also supplies the buttons'
 * action, which opens the download link in an outside activity. The card content is a
 * CardContentLambda that is built on each composition and invoked at once inside the card's column
 * scope. A failed open is reported two ways: as a short toast, and as an error in the view model's
 * UI state.
 */
package app.coroutine

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.quicktransfer.ui.ViewModelActionCallback
import app.theme.AppColors
import com.dalvovio.feature.settings.update.VersionUpdateViewModel
import com.dalvovio.feature.settings.update.model.UpdateDialogState
import kotlinx.coroutines.flow.update

class UpdateCardLambda(
    private val state: UpdateDialogState,
    private val scope: ViewModelActionCallback,
    private val context: Context,
    private val viewModel: VersionUpdateViewModel,
) {
    @Composable
    operator fun invoke() = Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.cardContainer),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
        border = BorderStroke(0.5.dp, AppColors.cardBorder),
    ) {
        CardContentLambda(state, scope) {
            // Only https links are opened. Any other link, or a start that fails, shows the toast
            // and puts the error into the update state.
            val opened = state.downloadUrl.startsWith("https://") && try {
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity,
                // such as the application context.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(state.downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                true
            } catch (e: ActivityNotFoundException) { false } catch (e: SecurityException) { false }
            if (!opened) {
                Toast.makeText(context, "无法打开更新链接，请稍后重试", Toast.LENGTH_SHORT).show()
                // Clears the downloading flag of a shown dialog and records the error text; a null
                // dialog stays null because of the safe call.
                viewModel._uiState.update { it.copy(dialog = it.dialog?.copy(isDownloading = false), error = "无法打开更新链接，请稍后重试") }
            }
        }.apply { invoke() }
    }
}
