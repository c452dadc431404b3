package app.qrcode.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Vertical gap of [height] dp between the QR panels' rows. */
@Composable
internal fun spacer(height: Int) {
    Spacer(Modifier.height(height.dp))
}
