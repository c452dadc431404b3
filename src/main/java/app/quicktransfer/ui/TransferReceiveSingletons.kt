/*
 * Holds the receive screen's fixed button labels, back icon and default title as object fields, so
 * each lambda is created once and reused.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Cached slots of the receive screen: its top bar and the manual-connect dialog's buttons. */
internal object TransferReceiveSingletons {
    val confirmContent: @Composable RowScope.() -> Unit = { Text("连接") }
    val dialogButtonContent: @Composable RowScope.() -> Unit = { Text("取消") }
    val navigationIconContent: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
    /**
     * This holds a fixed title equal to TransferReceiveScreen's default. A title passed by a
     * caller does not appear here.
     */
    val topBarTitle: @Composable () -> Unit = { Text("接收文件") }
}
