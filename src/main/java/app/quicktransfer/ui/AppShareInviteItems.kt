package app.quicktransfer.ui

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.TransferFile

// Lazy items of the app-share invitation list (ScreenContentLambda2 kind 0): waiting header, QR
// card, the shared app file, the hint card and a closing gap.

internal object TransferScreenSingletons {
    val headerItem: @Composable LazyItemScope.() -> Unit = { ScanWaitingItem.instance(this) }

    val footerItem: @Composable LazyItemScope.() -> Unit = TransferSendSpacerItem
}

/** QR card; [showButton] replaces the scan instruction by the regenerate button. */
internal class QrBitmapItem(
    private val showButton: Boolean,
    private val qrBitmap: Bitmap,
    private val onClick: ViewModelClickAction,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = AppColors.surface) {
            ShareInvitationLambda(showButton, qrBitmap, onClick).Content()
        }
    }
}

/** The shared file as a card row; [variant] 1 is the app-share list. */
internal class TransferFileItem(
    private val file: TransferFile,
    private val variant: Int,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = AppColors.surface) {
            SelectedFileItemContent(file)
        }
    }
}

/** Hint card under the QR code; [showRegenerate] asks for a new code. */
internal class StatusHintItem(private val showRegenerate: Boolean) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        with(scope) { InvitationCardItem(showRegenerate) }
    }
}

/** Placeholder inside the 236dp QR area: an expired code shows the QR icon, else a spinner. */
@Composable
internal fun QrContentLambda(expired: Boolean) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (expired) {
            Icon(Icons.Default.QrCode2, contentDescription = null, tint = AppColors.textSecondary, modifier = Modifier.size(72.dp))
        } else {
            CircularProgressIndicator()
        }
    }
}

/** Label of the regenerate button under an expired QR code. */
@Composable
internal fun quickTransferLambda13() {
    Text("重新生成二维码")
}
