/*
 * Defines the app's dark and light Material 3 color schemes and a theme wrapper that applies the
 * shared typography to its content. The wrapper follows the system dark-mode setting unless the
 * caller passes darkTheme explicitly.
 */
package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Color roles not set here keep Material 3's darkColorScheme defaults.
 */
private val darkColorScheme: ColorScheme = darkColorScheme(
    primary = Color(0xFF0A84FF),
    onPrimary = Color.White,
    secondary = Color(0xFF30D158),
    onSecondary = Color.Black,
    tertiary = Color(0xFFFF9F0A),
    onTertiary = Color.Black,
    background = AppColors.DarkBackground,
    onBackground = AppColors.DarkTextPrimary,
    surface = AppColors.DarkSurface,
    onSurface = AppColors.DarkTextPrimary,
)

private val lightColorScheme: ColorScheme = lightColorScheme(
    primary = AppColors.LightPrimary,
    onPrimary = Color.White,
    secondary = AppColors.LightSecondary,
    onSecondary = Color.White,
    tertiary = AppColors.LightTertiary,
    onTertiary = Color.White,
    background = AppColors.LightBackground,
    onBackground = AppColors.LightTextPrimary,
    surface = AppColors.LightSurface,
    onSurface = AppColors.LightTextPrimary,
)

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Only the color scheme changes with darkTheme; typography is the same in both modes.
    MaterialTheme(
        colorScheme = if (darkTheme) darkColorScheme else lightColorScheme,
        typography = AppTypography,
        content = content
    )
}
