/*
 * Stores the arguments of one icon badge call so the badge can be composed again later. Invoke
 * unpacks the stored colors and dispatches on variant to one of six badge composables from
 * different feature packages.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import app.deeplink.ui.IconBadge as deepLinkIconBadge
import app.valvono.screen.IconBadge as valvoNoIconBadge
import deviceinfo.ui.IconBadge as deviceInfoIconBadge
import ralretor.ui.IconBadge as networkIconBadge
import app.qrcode.ui.IconBubble
import kotlin.jvm.internal.Lambda

/**
 * Restarts one of the feature icon badges; [variant] selects which screen's badge is re-invoked.
 */
class IconBadgeRestartLambda(
    val icon: ImageVector,
    val tint: Long,
    val background: Long,
    val changed: Int,
    val variant: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Colors are kept as raw Long bits and rebuilt by reinterpreting those bits as ULong, the
        // packed form that Color wraps.
        val tint = Color(tint.toULong())
        val background = Color(background.toULong())
        // Variants 1 to 4 take background before tint, while 0 and every other value pass tint
        // first.
        when (variant) {
            0 -> RowIcon(icon, tint, background)
            1 -> deepLinkIconBadge(icon, background, tint)
            2 -> valvoNoIconBadge(icon, background, tint)
            3 -> deviceInfoIconBadge(icon, background, tint)
            4 -> networkIconBadge(icon, background, tint)
            else -> IconBubble(icon, tint, background)
        }
    }
}
