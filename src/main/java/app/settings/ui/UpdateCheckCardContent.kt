/*
 * Lays out the version-update card inside a column. The first part is a row with a badge, a title
 * and description, and an action button. Below it sits a bordered surface that holds the version
 * text. The loading flag swaps the badge icon for a spinner and disables the button. isManual
 * chooses the description text and also gates the button. Both flags reach ButtonLabelContent2, so
 * the label can reflect them.
 */
package app.settings.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.quicktransfer.ui.ButtonLabelContent2
import app.theme.AppColors
import ads.text.ModifierHelper

@Composable
fun ColumnScope.UpdateCheckCardContent(
    onClick: () -> Unit,
    isManual: Boolean,
    loading: Boolean,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The badge is a 46dp box rounded through ModifierHelper with 18f. The spinner and the
        // icon share this box, and the spinner is sized 18dp to fit it.
        Box(
            modifier = ModifierHelper.roundedBackground(18f, Modifier.size(46.dp), LegalScreens.optionalTagText),
            contentAlignment = Alignment.Center,
        ) {
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = LegalScreens.optionalTagBackground,
                    strokeWidth = 2.dp,
                )
            } else {
                // The icon has no content description. The title text beside it names the card.
                Icon(
                    imageVector = Icons.Default.SystemUpdate,
                    contentDescription = null,
                    tint = LegalScreens.optionalTagBackground,
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column the remaining width, which keeps the button at the end
        // of the row.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(text = "版本更新", color = LegalScreens.titleColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
            Text(
                text = if (isManual) "请求版本号、渠道和系统基础信息，不上传本机应用清单。" else "正式更新通道配置后开放。",
                color = LegalScreens.bodyColor,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        FilledTonalButton(
            onClick = onClick,
            enabled = isManual && !loading,
            shape = RoundedCornerShape(16.dp),
            border = BorderStroke(1.dp, LegalScreens.optionalTagText),
        ) {
            ButtonLabelContent2(
                kind = 1,
                enabled = isManual,
                loading = loading,
            )
        }
    }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = AppColors.cardSurface,
        border = BorderStroke(1.dp, AppColors.cardBorder),
    ) {
        // The version text comes from LegalVersionTextLambda.instance and sits in the full-width
        // bordered surface below the row.
        LegalVersionTextLambda.instance()
    }
}
