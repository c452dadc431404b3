/*
 * Bundles a label, a color stored as a raw Long, a font weight and a click handler, and draws them
 * as one DialogButton when invoked.
 */
package app.coroutine

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.dalvovio.feature.settings.update.DialogButton

class ActionButtonLambda(
    private val label: String,
    private val color: Long,
    private val fontWeight: FontWeight,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() = DialogButton(label, Color(color.toULong()), fontWeight, onClick)
}
