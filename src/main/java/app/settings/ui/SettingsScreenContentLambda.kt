package app.settings.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.quicktransfer.ui.ClickAction

/**
 * Body of the probe settings screen under the Scaffold's insets: the permission card, then the
 * product note. The grant button opens this app's overlay permission page, the settings button
 * starts the floating window (or asks for the permission again), and close runs onOpenAppSettings.
 */
internal class SettingsScreenContent(
    private val onOpenAppSettings: () -> Unit,
    private val overlayGranted: MutableState<Boolean>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            PermissionCard(
                granted = overlayGranted.value,
                clickAction = ClickAction(context, 6),
                permissionAction = OverlayPermissionAction(context, overlayGranted, 0),
                onClose = onOpenAppSettings,
            )
            ProductNoteCard()
        }
    }
}
