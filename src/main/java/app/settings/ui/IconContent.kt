@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector
import app.deeplink.ui.iconBadge as deepLinkIconBadge
import app.valvono.screen.iconBadge as valvoNoIconBadge
import deviceinfo.ui.iconBadge as deviceInfoIconBadge
import ralretor.ui.iconBadge as networkIconBadge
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
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, ignored: Int) {
        // The variant values 0 to 4 pick a fixed badge function each. Any other value falls
        // through to IconBubble, so renumbering changes which badge restarts.
        when (variant) {
            // Every branch sets bit 0 of changed so the badge recomposes by force on restart.
            0 -> iconBadge(icon, tint, background, composer, updateChangedFlags(changed or 1))
            1 -> deepLinkIconBadge(icon, tint, background, composer, updateChangedFlags(changed or 1))
            2 -> valvoNoIconBadge(icon, tint, background, composer, updateChangedFlags(changed or 1))
            3 -> deviceInfoIconBadge(icon, tint, background, composer, updateChangedFlags(changed or 1))
            4 -> networkIconBadge(icon, tint, background, composer, updateChangedFlags(changed or 1))
            else -> IconBubble(icon, tint, background, composer, updateChangedFlags(changed or 1))
        }
    }
}
