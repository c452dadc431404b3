/*
 * Renders four compact settings rows inside the caller's column, for the privacy policy, user
 * agreement, third-party data collection list and permission notes, with a divider between each
 * neighbouring pair. Each row forwards its click to the matching constructor callback, so the
 * owner decides what tapping each entry does.
 */
package app.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material.icons.filled.Security
import androidx.compose.runtime.Composable
import app.theme.AppColors

class ComplianceCardContent(
    val privacyAction: () -> Unit,
    val termsAction: () -> Unit,
    val infoAction: () -> Unit,
    val permissionsAction: () -> Unit
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The first and last rows share the primary accent colour pair, while the two middle rows
        // use the secondary and tertiary pairs.
        CompactSettingsRow(
            icon = Icons.Default.Policy,
            title = "隐私政策",
            iconBackground = AppColors.accentPrimary,
            iconColor = AppColors.accentPrimaryVariant,
            onClick = privacyAction
        )
        // Dividers sit only between rows, giving three for four rows and none above the first or
        // below the last.
        CompactDivider()
        CompactSettingsRow(
            icon = Icons.Default.Article,
            title = "用户协议",
            iconBackground = AppColors.accentSecondary,
            iconColor = AppColors.accentSecondaryVariant,
            onClick = termsAction
        )
        CompactDivider()
        CompactSettingsRow(
            icon = Icons.Default.Info,
            title = "第三方信息收集清单",
            iconBackground = AppColors.accentTertiary,
            iconColor = AppColors.accentTertiaryVariant,
            onClick = infoAction
        )
        CompactDivider()
        CompactSettingsRow(
            icon = Icons.Default.Security,
            title = "权限说明",
            iconBackground = AppColors.accentPrimary,
            iconColor = AppColors.accentPrimaryVariant,
            onClick = permissionsAction
        )
    }
}
