/*
 * Composable lambda that shows the localized share-app title in semi-bold, always in the light
 * theme's primary text color, whatever the theme.
 */
package app.settings.share

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.core.StringResources
import app.theme.AppColors

val ShareAppTitleLambda = @Composable {
    Text(
        text = stringResource(StringResources.share_app_title),
        color = AppColors.LightTextPrimary,
        fontWeight = FontWeight.SemiBold,
    )
}
