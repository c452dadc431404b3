package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallReceived
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Cached content lambdas of the quick-transfer receive screen.
 */
internal object CategoryListContent {
    /** Label of the button that opens the manual connection dialog. */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text("手动连接", fontWeight = FontWeight.SemiBold)
    }

    /** Label of the button that opens this app's install-unknown-apps settings page. */
    val receiveButtonContent: @Composable RowScope.() -> Unit = {
        Text("去设置", fontWeight = FontWeight.SemiBold)
    }

    /** Receive icon inside the 54dp circle. */
    val receiveCircleContent: @Composable () -> Unit = {
        Icon(Icons.Default.CallReceived, contentDescription = null)
    }
}
