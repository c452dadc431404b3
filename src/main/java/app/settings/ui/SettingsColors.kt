/*
 * Gives the settings, about and legal screens named colours, each taken from the shared AppColors
 * palette.
 */
package app.settings.ui

import app.theme.AppColors

// Colours the settings, about and legal cards read by name.
internal val TextPrimary = AppColors.textPrimary
internal val TextSecondary = AppColors.textSecondary
/**
 * Several names point to one palette entry: the primary, foreground and title names read
 * textPrimary, and the secondary, muted and version names read textSecondary.
 */
internal val PrimaryTextColor = AppColors.textPrimary
internal val SecondaryTextColor = AppColors.textSecondary
internal val AccentColor = AppColors.accent
internal val AccentContainer = AppColors.accentContainer
internal val TagContent = AppColors.accent
internal val TagContainer = AppColors.accentContainer
internal val AuthForeground = AppColors.textPrimary
internal val AuthMutedFg = AppColors.textSecondary
internal val versionTextColor = AppColors.textSecondary
internal val settingsTitleColor = AppColors.textPrimary
