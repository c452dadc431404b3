/*
 * Shows the dialog body for when more than nine images are picked. It contains a badge, a
 * headline, a message saying how many to remove, and three choices wired to the reselect,
 * use-first and confirm callbacks. The limit of nine is written as a literal in the badge, the
 * headline, the message and the button label, so changing it means editing each one.
 */
package app.garviro.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ads.text.ModifierHelper.roundedBackground
import app.theme.AppColors
import app.theme.primaryButton
import app.theme.secondaryButton

@Composable
internal fun SelectionLimitContent(
    count: Int,
    onReselect: () -> Unit,
    onUseFirst: () -> Unit,
    onConfirm: () -> Unit,
) {
    Column(
        Modifier.padding(22.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            roundedBackground(16f, Modifier.size(46.dp), AppColors.BadgeBackground),
            contentAlignment = Alignment.Center,
        ) {
            Text("9", color = AppColors.OnAccent, fontWeight = FontWeight.Bold)
        }
        Text("最多支持 9 张图片", color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.headlineSmall)
        // Excess over the limit: 12 selected gives 3, and with 9 or fewer the value is zero or
        // negative and is shown as it is.
        val over = count - 9
        Text("你选择了 $count 张，请减少 $over 张后重新选择；也可以直接使用最先选择的 9 张。", color = AppColors.TextSecondary, style = MaterialTheme.typography.bodyMedium)
        primaryButton("重新选择", onReselect, Modifier.fillMaxWidth().height(50.dp))
        secondaryButton("使用前 9 张", onUseFirst, Modifier.fillMaxWidth().height(50.dp))
        // Transparent, circle-shaped clickable surface; tapping it calls onConfirm, and its
        // content comes from SelectionLimitContentHelper.
        Surface(onClick = onConfirm, shape = CircleShape, color = Color.Transparent) { SelectionLimitContentHelper() }
    }
}
