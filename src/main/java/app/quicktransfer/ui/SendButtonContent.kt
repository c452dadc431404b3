/*
 * Builds the send button's row content, with its label and colour tied to the connection state.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.AppColors
import app.transfer.ConnectionState

/**
 * Every state other than CONNECTED shows the waiting label in muted text.
 */
fun sendButtonContent(
    connectionState: ConnectionState,
): @Composable RowScope.() -> Unit = {
    Text(
        text = if (connectionState == ConnectionState.CONNECTED) "开始发送" else "等待接收方连接",
        color = if (connectionState == ConnectionState.CONNECTED) Color.White else AppColors.mutedText
    )
}
