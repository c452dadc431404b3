/*
 * Puts ReceiverGuideContent on a full-width card and passes the connection state through
 * unchanged.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.ConnectionState

/** The receiver guide on a full-width rounded card; its button opens the manual connection. */
@Composable
internal fun ReceiverGuideCard(
    connectionState: ConnectionState,
    showManualAction: Boolean,
    onShowManual: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = AppColors.cardBackground,
    ) {
        // The parameter names change here: showManualAction becomes canConnect, and onShowManual
        // becomes onConnectRelay.
        ReceiverGuideContent(status = connectionState, onConnectRelay = onShowManual, canConnect = showManualAction)
    }
}
