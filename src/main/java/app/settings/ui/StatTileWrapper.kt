/*
 * Stores the arguments of one settings row call so the row can be composed again with the same
 * icon, texts, colors, flag and click handler.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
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
) : @Composable () -> Unit {

    /**
     * Both colors are rebuilt from their raw Long bits by reinterpreting them as ULong before the
     * call.
     */
    @Composable
    override fun invoke() {
        // The argument order differs from the field order.
        SettingsRow(icon, title, subtitle, Color(tint.toULong()), Color(background.toULong()), flag, onClick)
    }
}
