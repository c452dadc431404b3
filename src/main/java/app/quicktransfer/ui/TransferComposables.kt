/*
 * Renders the transfer screen by collecting the view model's UI state and choosing one content
 * block per connection state. TransferProgressScreen reads the state and passes callbacks down.
 * The content composables keep no state of their own and only draw what they receive. They emit
 * their children straight into the caller's centered Column, so their spacers and texts stack
 * vertically there. User actions go back as lambdas that call installReceivedApk, cancelTransfer
 * or the caller's onBack, and formatBytes builds the size labels shown during a transfer.
 */
package app.quicktransfer.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Android
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.quicktransfer.TransferProgress
import app.theme.AppColors
import app.transfer.ConnectionState
import app.transfer.FileType
import androidx.compose.ui.platform.LocalContext
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

@Composable
fun TransferProgressScreen(viewModel: QuickTransferViewModel, onBack: () -> Unit) {
    // The delegated state makes each new emission of uiState recompose this screen, so every
    // progress update redraws the selected branch.
    val uiState by viewModel.uiState.collectAsState()
    // Context is read during composition so the install lambda below can capture it, because the
    // click handler runs outside composition and cannot read LocalContext itself.
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        val connectionState = uiState.connectionState
        val progress = uiState.transferProgress
        // 按连接状态分发显示内容
        when (connectionState) {
            // Idle, Wi-Fi checking and LAN broadcasting all share the waiting spinner; any state
            // not listed in this when draws nothing but still gets the cancel button below.
            ConnectionState.IDLE, ConnectionState.CHECKING_WIFI, ConnectionState.LAN_BROADCASTING -> WaitingForConnectionContent()
            ConnectionState.CONNECTING, ConnectionState.CONNECTED -> ConnectingContent()
            // Transfer progress is only read in this branch; the other states ignore it.
            ConnectionState.TRANSFERRING -> TransferringContent(progress)
            // The install button is offered when at least one received file has the APK type,
            // whatever else came with it; an empty file list yields false and hides it.
            ConnectionState.COMPLETED -> CompletedContent(
                result = uiState.result,
                isApkTransfer = uiState.receivedFiles.any { it.fileType == FileType.APK },
                onInstallNow = { viewModel.installReceivedApk(context) },
                onBack = onBack,
            )
            // A null error message falls back to a fixed failure text so the message line is never
            // blank.
            ConnectionState.FAILED -> FailedContent(uiState.errorMessage ?: "传输失败", onBack)
            else -> {}
        }

        // Cancel is shown in every state except the two terminal ones, so it also appears while
        // connecting, while transferring and under any unlisted state.
        if (connectionState != ConnectionState.COMPLETED && connectionState != ConnectionState.FAILED) {
            Spacer(Modifier.height(24.dp))
            Button(onClick = { viewModel.cancelTransfer() }, shape = RoundedCornerShape(12.dp), colors = ButtonDefaults.buttonColors(containerColor = AppColors.errorColor)) {
                Text("取消", style = MaterialTheme.typography.labelLarge)
            }
        }
    }
}

// ============================================================
// 等待连接状态
// ============================================================

@Composable
fun WaitingForConnectionContent() {
    // Without a progress value the indicator spins indefinitely, since this state has no byte
    // counts to show.
    CircularProgressIndicator(
        modifier = Modifier.size(80.dp),
        color = AppColors.primary,
        strokeWidth = 4.dp,
    )
    Spacer(Modifier.height(20.dp))
    Text("等待对方连接...", style = MaterialTheme.typography.titleMedium, color = AppColors.textPrimary, fontWeight = FontWeight.Medium)
    Spacer(Modifier.height(8.dp))
    Text("请让对方使用 App 扫码或连接", style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary)
}

// ============================================================
// 传输中 / 连接中 / 完成 / 失败
// ============================================================

@Composable
fun TransferringContent(progress: TransferProgress) {
    // Checking totalSize avoids dividing by zero before sizes are known, and the clamp keeps the
    // ring in range if transferred bytes overshoot; for example 512 of 2048 gives 0.25, while 3000
    // of 2048 gives 1.0.
    val fraction = if (progress.totalSize > 0) {
        (progress.transferredSize.toFloat() / progress.totalSize.toFloat()).coerceIn(0f, 1f)
    } else 0f
    // The ring eases toward each new fraction over 300 ms; if a new target arrives mid-animation,
    // it continues from its current value.
    val animatedProgress by animateFloatAsState(targetValue = fraction, animationSpec = tween(300))

    CircularProgressIndicator(
        progress = animatedProgress,
        modifier = Modifier.size(120.dp),
        color = AppColors.primary,
        strokeWidth = 6.dp,
        strokeCap = StrokeCap.Round,
    )
    Spacer(Modifier.height(20.dp))
    // The percentage uses the raw fraction, not the animated one, so the number leads the ring;
    // toInt truncates, so 0.999 shows 99% and only an exact 1.0 shows 100%.
    Text("${(fraction * 100).toInt()}%", style = MaterialTheme.typography.headlineLarge, color = AppColors.textPrimary, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(8.dp))
    // A single line keeps long file names from pushing the counters below further down.
    Text(progress.currentFile, style = MaterialTheme.typography.bodyMedium, color = AppColors.textPrimary, maxLines = 1)
    Text("${formatBytes(progress.transferredSize)} / ${formatBytes(progress.totalSize)}", style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary)
    // Index and count are printed exactly as the progress object holds them, with no adjustment
    // here.
    Text("${progress.currentFileIndex}/${progress.totalFiles} 个文件", style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary)
}

@Composable
fun ConnectingContent() {
    CircularProgressIndicator(
        modifier = Modifier.size(80.dp),
        color = AppColors.primary,
        strokeWidth = 4.dp,
    )
    Spacer(Modifier.height(20.dp))
    Text("正在建立连接...", style = MaterialTheme.typography.titleMedium, color = AppColors.textPrimary, fontWeight = FontWeight.Medium)
}

@Composable
fun CompletedContent(
    result: TransferResultUi?,
    isApkTransfer: Boolean,
    onInstallNow: () -> Unit,
    onBack: () -> Unit,
) {
    Surface(modifier = Modifier.size(80.dp), shape = CircleShape, color = AppColors.surfaceColor) {
        Box(contentAlignment = Alignment.Center) {
            Icon(Icons.Default.Check, "成功", tint = Color.White, modifier = Modifier.size(40.dp))
        }
    }
    Spacer(Modifier.height(20.dp))
    Text("传输完成", style = MaterialTheme.typography.titleLarge, color = AppColors.textPrimary, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(8.dp))
    // A null result still shows the line, with a count of 0.
    Text("成功 ${result?.successCount ?: 0} 项", style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary)
    Spacer(Modifier.height(28.dp))

    // The install button and its own spacer sit above Done, so Done keeps the same gap below it
    // whether or not an APK arrived.
    if (isApkTransfer) {
        Button(onClick = onInstallNow, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent)) {
            Icon(Icons.Default.Android, null, modifier = Modifier.size(20.dp))
            Spacer(modifier = Modifier.width(8.dp))
            Text("立即安装", style = MaterialTheme.typography.labelLarge)
        }
        Spacer(Modifier.height(8.dp))
    }
    // Done calls onBack directly, with no state change here.
    Button(onClick = onBack, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary)) {
        Text("完成", style = MaterialTheme.typography.labelLarge)
    }
}

@Composable
fun FailedContent(message: String, onRetry: () -> Unit) {
    // The red badge and Close icon mirror the success badge's layout, so only color, icon and
    // texts differ between the two outcomes.
    Surface(modifier = Modifier.size(80.dp), shape = CircleShape, color = AppColors.errorColor) {
        Box(contentAlignment = Alignment.Center) {
            Icon(Icons.Default.Close, "失败", tint = Color.White, modifier = Modifier.size(40.dp))
        }
    }
    Spacer(Modifier.height(20.dp))
    Text("传输失败", style = MaterialTheme.typography.titleLarge, color = AppColors.textPrimary)
    Spacer(Modifier.height(8.dp))
    Text(message, style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary, textAlign = TextAlign.Center)
    Spacer(Modifier.height(24.dp))
    Button(onClick = onRetry, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary)) {
        Text("重试", style = MaterialTheme.typography.labelLarge)
    }
}

// ============================================================
// 工具函数
// ============================================================

fun formatBytes(bytes: Long): String = when {
    // Thresholds are binary, 1024 bytes per KB; negative input falls into this branch and prints
    // as bytes.
    bytes < 1024 -> "$bytes B"
    // Integer division truncates, so 1536 bytes shows "1 KB", not 1.5.
    bytes < 1024 * 1024 -> "${bytes / 1024} KB"
    // One decimal is kept, e.g. 5,242,880 bytes becomes "5.0 MB"; format uses the default locale,
    // so the decimal separator may be a comma.
    bytes < 1024 * 1024 * 1024 -> "%.1f MB".format(bytes.toDouble() / (1024 * 1024))
    else -> "%.2f GB".format(bytes.toDouble() / (1024 * 1024 * 1024))
}
