/*
 * Supplies a single share-the-app settings row as a composable ColumnScope lambda. The caller
 * decides what sharing does and passes it in as onShareClick, which the row receives unchanged as
 * its click handler.
 */
package app.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.IosShare
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.core.StringResources
import app.theme.AppColors

internal class InviteFriendCardContent(private val onShareClick: () -> Unit) :
    @Composable
    (ColumnScope) -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) {
        // Loading is fixed to false, so this row never shows a progress state.
        SettingsRow(
            icon = Icons.Default.IosShare,
            title = stringResource(StringResources.share_app),
            subtitle = stringResource(StringResources.share_app_entry_subtitle),
            iconColor = AppColors.accent,
            iconBackground = AppColors.accentContainer,
            loading = false,
            onClick = onShareClick
        )
    }
}
