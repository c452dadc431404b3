/*
 * Draws a heading and then four legal-information rows inside the caller's ColumnScope, with a
 * divider between each pair of rows. Each row is bound to one of the four stored callbacks. The
 * rows cover the privacy policy, the user agreement, the third-party data collection list and the
 * permission notes.
 */
package privacy.gate

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppColors

/**
 * Privacy policy / terms links card.
 */
class LegalLinksCardLambda(
    val primaryActionId: () -> Unit,
    val acceptActionId: () -> Unit,
    val declineActionId: () -> Unit,
    val settingsActionId: () -> Unit,
) {
    @Composable
    operator fun ColumnScope.invoke() {
            Text(text = "查看完整说明", color = AppColors.titleText, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
            // The rows take the callbacks by position: primaryActionId goes to the policy row,
            // acceptActionId to the agreement row, declineActionId to the third-party list and
            // settingsActionId to the permissions row.
            legalRow(Icons.Filled.Policy, "隐私政策", "了解数据使用、存储和删除方式", primaryActionId)
            Divider(color = AppColors.divider)
            legalRow(Icons.Filled.Article, "用户协议", "了解工具用途和 APK 使用边界", acceptActionId)
            Divider(color = AppColors.divider)
            legalRow(Icons.Filled.Info, "第三方信息收集清单", "查看广告、友盟等 SDK 的数据类型和使用目的", declineActionId)
            Divider(color = AppColors.divider)
            legalRow(Icons.Filled.Info, "权限说明", "查看查询应用、悬浮窗、使用情况访问等用途", settingsActionId)
    }
}
