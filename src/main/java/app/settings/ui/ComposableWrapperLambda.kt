package app.settings.ui

import androidx.compose.runtime.Composable
import app.common.CommonComponents

class ComposableWrapperLambda private constructor(
    private val kind: Int,
    private val value: Int,
    private val action: () -> Unit,
    private val flags: Int
) : @Composable () -> Unit {
    /**
     * Sets kind 1, so invoke shows ActionContent with this value.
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
            else -> CommonComponents.ActionContent(action, value)
        }
    }
}
