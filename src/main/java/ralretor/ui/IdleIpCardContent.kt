/*
 * Fills an IP and carrier card with a semibold title and four label/value rows: public IP, LAN IP,
 * carrier and region. Only the LAN row shows live data, taken from localIp, with a fallback text
 * when that is null. The other three rows always show the same pending placeholder.
 */
package ralretor.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ads.text.ModifierHelper
import kotlin.jvm.functions.Function3

/**
 * localIp is the card's only input, and null selects the not-detected text.
 */
class IdleIpCardContent(
    val localIp: String?,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        // Uses the same skip rule as the other content lambdas: the body is skipped only when the
        // composer allows it and the masked flags equal 0x10.
        if ((changed and 0x51 xor 0x10) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        TextKt.Text__4IGK_g(
            "IP 与运营商",
            null,
            0L,
            0L,
            null,
            FontWeight.Companion.getSemiBold(),
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            MaterialTheme
                .getTypography(composer, MaterialTheme.`$stable`)
                .getTitleMedium(),
            composer,
            196614,
            0,
            65502,
        )
        // A 12dp gap sits between the title and the first row.
        ModifierHelper.verticalSpacer(12f, Modifier, composer, 6)
        // Rows whose label and value are both literals pass 0x36 as flags, while the localIp row
        // passes 6. All four rows pass false and 4 for the last arguments.
        infoRowWithDetail("公网 IP", "待检测", false, composer, 0x36, 4)
        // For localIp = null the row shows 未检测到; any non-null string is shown unchanged.
        infoRowWithDetail(
            "局域网 IP",
            localIp ?: "未检测到",
            false,
            composer,
            6,
            4,
        )
        infoRowWithDetail("运营商", "待检测", false, composer, 0x36, 4)
        infoRowWithDetail("地区", "待检测", false, composer, 0x36, 4)
    }
}
