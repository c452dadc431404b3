/*
 * Acts as a no-argument callback that copies a value to the clipboard under a label chosen by
 * kind; any kind other than 0 or 1 copies the connection PIN.
 */
package app.quicktransfer.ui

import android.content.Context
import app.transfer.ConnectionInfo

/**
 * Copies one of the connection credentials to the clipboard.
 */
@Suppress("LocalVariableName")
class CredentialCopyAction(
    private val context: Context,
    private val credentials: ConnectionInfo,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> copyToClipboard(context, "热点名称", "")
            1 -> copyToClipboard(context, "WiFi 密码", "")
            else -> copyToClipboard(context, "连接 PIN", credentials.pin)
        }
    }
}
