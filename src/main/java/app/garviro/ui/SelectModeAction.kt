/*
 * Click handler that maps mode index 0 to GridSpacing.None and every other index to Standard.
 */
package app.garviro.ui

import app.collage.model.GridSpacing

internal class SelectModeAction(
    private val modeIndex: Int,
    private val onChange: (GridSpacing) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onChange(if (modeIndex == 0) GridSpacing.None else GridSpacing.Standard)
    }
}
