/*
 * Re-runs one of several composables when recomposition restarts it, picked by an integer case and
 * fed a stored boolean and target.
 */
package app.quicktransfer.ui

import applist.ui.InfoRowModel
import applist.ui.InfoRow
import app.valvono.screen.SwitchLambda
import app.normenix.ui.DownloadAction
import app.homework.ui.ViewModelAction
import app.homework.ui.learningLoginGuide
import app.inspector.model.ActivityInfo2
import app.theme.AppTheme
import monitor.ui.MonitorHeroCard
import monitor.ui.StatusPill
import androidx.compose.runtime.internal.ComposableLambda

/**
 * Restart lambda that re-runs one of several composables, chosen by [caseId], with [flag] and [target].
 */
class RecomposeLambda(
    val changed: Int,
    val flag: Boolean,
    val caseId: Int,
    val target: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * Takes the same values in a different order and stores the function as the target.
     */
    constructor(flag: Boolean, function: Function<*>, changed: Int, caseId: Int) : this(changed, flag, caseId, function)

    /**
     * Both call arguments and changed are ignored; the result is whatever the chosen call returns.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (caseId) {
            0 -> NetworkSearchHelp(flag, target as ActionState)
            1 -> AppTheme(flag, target as ComposableLambda)
            // Cases 2 and 5 pass target before flag, unlike the rest.
            2 -> InfoRow(target as InfoRowModel, flag)
            3 -> DownloadAction(flag, target as SwitchLambda)
            4 -> learningLoginGuide(flag, target as ViewModelAction)
            5 -> MonitorHeroCard(target as ActivityInfo2, flag)
            else -> StatusPill(target as String, flag)
        }
}
