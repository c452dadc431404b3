/*
 * Draws the label inside the action-bar share button from a ShareAppUiState snapshot, choosing
 * between a preparing state and the normal share call to action.
 */
package app.settings.share

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.IosShare
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.core.StringResources
import app.theme.AppColors

internal class ActionBarShareButtonContent(
    private val state: ShareAppUiState,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // While the share is being prepared, a small spinner in the surface colour replaces the
        // share icon and the preparing text replaces the share label.
        if (state.isPreparingShare) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                strokeWidth = 2.dp,
                color = AppColors.Surface,
            )
            // Both branches put the same 8 dp gap after an 18 dp leading element, so the button
            // keeps its layout when it switches between them.
            Spacer(modifier = Modifier.width(8.dp))
            Text(stringResource(StringResources.share_app_preparing))
        } else {
            Icon(
                imageVector = Icons.Default.IosShare,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(StringResources.share_app_cta_share),
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
