package app.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material.icons.filled.Security
import androidx.compose.runtime.Composable
import app.theme.AppColors

/**
 * Each callback becomes the onClick of exactly one row, in declaration order.
 */
class ComplianceCardContent(
    val privacyAction: () -> Unit,
    val termsAction: () -> Unit,
    val infoAction: () -> Unit,
    val permissionsAction: () -> Unit
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        compactSettingsRow(
            icon = Icons.Default.Policy,
            title = "隐私政策",
            iconBg = AppColors.accentPrimary,
            iconTint = AppColors.accentPrimaryVariant,
            onClick = privacyAction
        )
        // Dividers go only between rows, never before the first or after the last.
        compactDivider()
        compactSettingsRow(
            icon = Icons.Default.Article,
            title = "用户协议",
            iconBg = AppColors.accentSecondary,
            iconTint = AppColors.accentSecondaryVariant,
            onClick = termsAction
        )
        compactDivider()
        compactSettingsRow(
            icon = Icons.Default.Info,
            title = "第三方信息收集清单",
            iconBg = AppColors.accentTertiary,
            iconTint = AppColors.accentTertiaryVariant,
            onClick = infoAction
        )
        compactDivider()
        // The last row reuses the first row's primary accent colors.
        compactSettingsRow(
            icon = Icons.Default.Security,
            title = "权限说明",
            iconBg = AppColors.accentPrimary,
            iconTint = AppColors.accentPrimaryVariant,
            onClick = permissionsAction
        )
    }
}
