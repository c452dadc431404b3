/*
 * Runs the receive screen. It collects the view model's UI state and, on first composition, either
 * connects with a passed invite or restarts the receiver. It also offers a dialog where the user
 * can paste an invite by hand. The dialog flag is created here and handed to
 * TransferReceiveScreenContent, whose result is then applied to the scaffold padding.
 */
package app.quicktransfer.ui

import androidx.activity.compose.BackHandler
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.launch

/**
 * The receive screen: this device waits as a receiver, shows its state and what arrived, and can
 * connect by hand from an invite text copied from the sender's QR code.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransferReceiveScreen(
    viewModel: QuickTransferViewModel,
    onBack: () -> Unit,
    title: String = "接收文件",
    invite: String? = null,
) {
    // The collected State is read in composition and also inside the launched effect, where .value
    // gives the role at the moment the effect runs.
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // This flag is remembered, so it survives recompositions. It starts closed, and the content
    // below receives it so the content can open the dialog.
    val showManualDialog = remember { mutableStateOf(false) }
    // This scope belongs to the composition. Connect jobs started from the dialog are cancelled
    // when the screen leaves composition.
    val scope = rememberCoroutineScope()

    // Entering the screen makes this device a waiting receiver, unless it already is one; with a
    // scanned invite it connects to that sender instead.
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it runs once while the screen stays composed. A
        // different invite argument passed later does not run it again.
        if (invite != null) QuickTransferConnectJob(viewModel, invite)
        else if (uiState.value.role != "RECEIVER") viewModel.restartReceiver()
    }
    // System back goes to the same onBack as the top bar's arrow.
    BackHandler { onBack() }

    // The dialog exists only while the flag is true. Closing it in any way removes it from
    // composition.
    if (showManualDialog.value) {
        // This invite hides the parameter of the same name. It is remembered inside the if block,
        // so its text is dropped each time the dialog closes and starts empty when the dialog
        // opens again.
        val invite = remember { mutableStateOf("") }
        // Text is trimmed on every change, so surrounding spaces never reach the connect job.
        // Connect stays disabled until the text is non-empty. The text is copied into payload
        // before the launch, and the dialog closes at the same time.
        AlertDialog(
            onDismissRequest = { showManualDialog.value = false },
            title = { Text("手动连接") },
            text = {
                OutlinedTextField(
                    value = invite.value,
                    onValueChange = { invite.value = it.trim() },
                    label = { Text("发送方邀请内容") },
                    singleLine = true,
                )
            },
            confirmButton = {
                TextButton(
                    enabled = invite.value.isNotEmpty(),
                    onClick = {
                        showManualDialog.value = false
                        val payload = invite.value
                        scope.launch { QuickTransferConnectJob(viewModel, payload) }
                    },
                ) { Text("连接") }
            },
            dismissButton = { TextButton(onClick = { showManualDialog.value = false }) { Text("取消") } },
        )
    }

    // The top bar uses the title parameter, so callers can override the default.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                },
            )
        },
    ) { padding ->
        TransferReceiveScreenContent(showManualDialog, uiState, viewModel, context)(padding)
    }
}
