/*
 * Draws the body of the update dialog: a full-width, horizontally centered column with the dialog
 * text first and then the action buttons for the same state.
 */
package app.coroutine

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.quicktransfer.ui.ViewModelActionCallback
import com.dalvovio.feature.settings.update.DialogTextContent
import com.dalvovio.feature.settings.update.UpdateDialogActions
import com.dalvovio.feature.settings.update.model.UpdateDialogState

class CardContentLambda(
    private val state: UpdateDialogState,
    private val scope: ViewModelActionCallback,
    private val actions: () -> Unit,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            DialogTextContent(state)
            // The trailing lambda forwards button presses to the caller's actions function.
            UpdateDialogActions(state.forceUpdate, scope) { actions() }
        }
    }
}
