package signature.ui

import app.theme.AppColors

/**
 * Colours the card fragments of this screen read by their AppColors names, read once like the
 * colours at the top of SignatureScreenKt.
 */
val boldTextColor = AppColors.boldTextColor
val onSurfaceColor = AppColors.onSurfaceColor
val onSurfaceVariantColor = AppColors.onSurfaceVariant
val topBarColor = AppColors.topBarColor
val disabledColor = AppColors.disabledContainer
val tertiaryColor = AppColors.textTertiary
val itemCardColor = AppColors.itemContainer
