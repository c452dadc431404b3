@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector
import kotlin.jvm.internal.Lambda

/**
 * Restarts [SettingsItemRow] when its recompose scope is invalidated.
 */
class SettingsItemRestartLambda(
    val changed: Int,
    val defaultMask: Int,
    val tint: Long,
    val background: Long,
    val icon: ImageVector,
    val title: String,
    val subtitle: String,
    val onClick: Function0<Unit>,
    val flag: Boolean
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, ignored: Int) {
        // The argument order differs from the field order. Only changed gets the force bit;
        // defaultMask is passed unchanged.
        SettingsItemRow(
            icon, title, subtitle, tint, background, flag, onClick, composer,
            updateChangedFlags(changed or 1), defaultMask
        )
    }
}
