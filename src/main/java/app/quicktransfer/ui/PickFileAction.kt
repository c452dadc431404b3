/*
 * Click handler that lets the user pick a file to send, but only once a receiver is connected and
 * the UI state is free of errors.
 */
package app.quicktransfer.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.transfer.ConnectionState
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

class PickFileAction(
    private val connection: ConnectionState,
    private val viewModel: QuickTransferViewModel,
    private val fileType: Int,
    private val filePicker: ManagedActivityResultLauncher<Array<String>, *>,
    private val connectionInfo: State<QuickTransferUiState>,
    private val selectedType: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Stops with an error message when the connection is not CONNECTED or the UI state still
        // carries an error.
        if (connection != ConnectionState.CONNECTED || connectionInfo.value.errorMessage != null) {
            viewModel.showError("请先连接接收方，再选择要发送的文件")
            return
        }

        selectedType.value = fileType
        // Maps the type code to MIME filters: 0 means images, 1 means videos, 2 means any file,
        // and any other value means the APK and generic binary types.
        val mimeTypes = when (fileType) {
            0 -> arrayOf("image/*")
            1 -> arrayOf("video/*")
            2 -> arrayOf("*/*")
            else -> arrayOf(
                "application/vnd.android.package-archive",
                "application/octet-stream"
            )
        }
        filePicker.launch(mimeTypes)
    }
}
