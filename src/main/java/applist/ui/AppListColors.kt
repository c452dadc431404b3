package applist.ui

import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/*
 * Colours the app-list, activity, detail and archive parts read by name, taken once from AppColors.
 */
internal val titleColor = AppColors.titleColor
internal val subtitleColor = AppColors.subtitleColor
internal val titleTextColor = AppColors.titleText
internal val valueTextColor = AppColors.valueTextColor
internal val bodyTextColor = AppColors.bodyText
internal val secondaryTextColor = AppColors.secondaryTextColor
internal val labelColor = AppColors.labelColor
internal val cardColor = AppColors.cardColor
internal val chipColor = AppColors.chipBackground
internal val fieldColor = AppColors.accent
internal val accentColor = AppColors.accentContainer
internal val iconTintColor = AppColors.accent
internal val iconBackgroundColor = AppColors.iconBackground
internal val mutedIconColor = AppColors.mutedTint
internal val errorTextColor = AppColors.error
internal val placeholderColor = AppColors.errorContainer

internal val ActivityTitleColor = AppColors.textPrimary
internal val ActivitySecondaryTextColor = AppColors.textSecondary
internal val ActivityIconTint = AppColors.accent
internal val ActivityIconBackground = AppColors.accentContainer
internal val InfoRowIconTint = AppColors.textTertiary

/** Colours of the permission-and-privacy card on the app detail page, by risk level. */
internal object PermColors {
    val LabelText: Color = AppColors.textSecondary
    val ValueText: Color = AppColors.textPrimary
    val Accent: Color = AppColors.attentionContainer
    val IconTint: Color = AppColors.attention
    val ChipBackground: Color = AppColors.normalContainer
    val ChipText: Color = AppColors.normal
    val WarningBackground: Color = AppColors.sensitiveContainer
    val WarningText: Color = AppColors.sensitive
    val Border: Color = AppColors.divider
}

/** Colours of the APK archive page. */
internal object ApkArchiveColors {
    val secondaryText: Color = AppColors.textSecondary
}

/** Top bar colour of the APK archive page. */
internal val scaffoldContainerColor = AppColors.pageColor
