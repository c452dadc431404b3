package app.settings.ui

import androidx.compose.runtime.Composable
import monitor.ui.MonitorAppBarContent

class ComposableWrapperLambda private constructor(
    private val kind: Int,
    private val value: Int,
    private val action: () -> Unit,
    private val flags: Int
) : @Composable () -> Unit {
    /**
     * Sets kind 1, so invoke shows MonitorAppBarContent with this value as its type.
     */
    constructor(value: Int, action: () -> Unit, changedFlags: Int) : this(1, value, action, changedFlags)

    /**
     * Sets kind 0, so changedFlags is stored as value. The LegalPage branch never reads it.
     */
    constructor(action: () -> Unit, changedFlags: Int, defaultFlags: Int) : this(0, changedFlags, action, defaultFlags)

    @Composable
    override fun invoke() {
        // kind picks which composable this recomposition lambda restarts
        when (kind) {
            0 -> LegalScreens.LegalPage(action)
            else -> MonitorAppBarContent(value, action)
        }
    }
}
