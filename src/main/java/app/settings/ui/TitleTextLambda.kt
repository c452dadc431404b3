/*
 * Renders one of six two-string composables for kind 0 to 5 and CodeLine for any other kind,
 * always passing title first and subtitle second. Unlike the other kind dispatchers it is
 * internal, so other files in the module can build it.
 */
package app.settings.ui

import androidx.compose.runtime.Composable
import app.homework.ui.LearningFormLabel
import app.insight.ui.SectionHeading
import monitor.ui.CodeLine
import app.valvono.screen.EmptyState
import applist.ui.accessInfoLine

// kind selects which two-text composable is recomposed.
internal class TitleTextLambda(
    private val kind: Int,
    private val title: String,
    private val subtitle: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = when (kind) {
        0 -> InfoLine(title, subtitle)
        1 -> SectionCard(title, subtitle)
        2 -> accessInfoLine(title, subtitle)
        3 -> EmptyState(title, subtitle)
        4 -> LearningFormLabel(title, subtitle)
        5 -> SectionHeading(title, subtitle)
        else -> CodeLine(title, subtitle)
    }
}
