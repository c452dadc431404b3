package app.insight.ui

import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/** Colours of the permission-insight cards: text, the violet accent and the ranking badges. */
object InsightColors {
    val TextPrimary: Color = AppColors.textPrimary
    val TextSecondary: Color = AppColors.textSecondary
    val Primary: Color = AppColors.primary
    val Card: Color = AppColors.surfaceMuted
    val Violet = Color(0xFF7C4DFF)
    val RankBg = Color(0xFFF1ECFF)
    val RankText = Violet
    val Hairline: Color = AppColors.divider
}

/** Overview-card colours, read once like the colours at the top of PermissionDashboardScreenKt. */
internal val titleColor = AppColors.textPrimary
internal val secondaryTextColor = AppColors.textSecondary
internal val accuracyIconTint = AppColors.attention
internal val normalIconBackground = AppColors.normalContainer
internal val normalIconTint = AppColors.normal
