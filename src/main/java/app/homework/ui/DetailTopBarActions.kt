/*
 * Draws a "more" icon button that opens a popup menu anchored to the top bar's end edge. The popup
 * exists only while menuExpanded is true. The button click passes that state to a StateResetAction
 * with case 23, and the popup's dismiss passes it with case 24. ScreenContentLambda builds the
 * menu body from the same shared states and the view model.
 */
package app.homework.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import account.ui.StateResetAction
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel

class DetailTopBarActions(
    val menuExpanded: MutableState<Boolean>,
    val dialogVisible: MutableState<Boolean>,
    val selectedState: MutableState<Any?>,
    val progressState: State<Any?>,
    val viewModel: CloudHomeworkDetailViewModel
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun RowScope.Content() {
        Box {
            // remember keyed on menuExpanded reuses one action across recompositions and creates a
            // new one only when the state object itself changes.
            IconButton(
                onClick = remember(menuExpanded) { StateResetAction(menuExpanded as MutableState<Any?>, 23) },
                content = { Icon(Icons.Default.MoreHoriz, contentDescription = "更多") }
            )
            if (menuExpanded.value) {
                val density = LocalDensity.current
                // The 44 dp offset is converted to pixels with the current density, for example 88
                // px at density 2.0.
                Popup(alignment = Alignment.TopEnd, offset = IntOffset(0, with(density) { 44.dp.roundToPx() }), onDismissRequest = remember(menuExpanded) { StateResetAction(menuExpanded as MutableState<Any?>, 24) }, properties = PopupProperties(focusable = true)) {
                    ScreenContentLambda(menuExpanded, dialogVisible, selectedState, progressState, viewModel)
                }
            }
        }
    }
}
