/*
 * Lays out the monitor screen body: a full-size surface inset by the padding it is given, holding
 * a column with a permission panel, a hero card and a history section. The three state holders are
 * read during composition, so a change to any of them recomposes the screen with fresh values. The
 * context is only handed on to the click actions built for the panel.
 */
package monitor.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.quicktransfer.ui.ClickAction

class MonitorScaffoldLambda(
    private val enabledState: MutableState<Boolean>,
    private val runningState: MutableState<Boolean>,
    private val uiState: State<MonitorUiState>,
    private val context: Context,
) {
    @Composable
    fun invoke(paddingValues: PaddingValues) {
        Surface(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            color = ScreenBackground,
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // The four click actions are created anew on each recomposition, each from the
                // same context and a different number.
                PermissionPanel(
                    enabledState.value,
                    runningState.value,
                    uiState.value.isProbeEnabled,
                    ClickAction(context, 5),
                    ClickAction(context, 6),
                    ClickAction(context, 7),
                    ClickAction(context, 8),
                )
                MonitorHeroCard(
                    uiState.value.currentResult,
                    uiState.value.isProbeEnabled,
                )
                // Weight 1 lets the history take all the height left in the column after the panel
                // and hero card, because the column fills the surface.
                HistorySection(
                    uiState.value.probeHistory,
                    Modifier.weight(1.0f),
                )
            }
        }
    }
}
