/*
 * Composable lambda that draws the default back arrow, with the localized back string as its
 * content description for screen readers.
 */
package app.settings.share

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.core.StringResources

val ShareBackIconLambda = @Composable {
    Icon(Icons.Default.ArrowBack, contentDescription = stringResource(StringResources.back))
}
