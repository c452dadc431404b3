package app.files

import android.text.format.Formatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.primaryButton
import app.theme.secondaryButton
import java.io.File

/**
 * Sheet for a prepared PDF: print it, open it in another app (which can print or share it), or
 * mark the material as done.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FileActionSheet(
    file: File,
    title: String,
    onDismiss: () -> Unit,
    onOpen: () -> Unit,
    onComplete: () -> Unit,
    onPrint: () -> Unit,
) {
    val context = LocalContext.current
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppColors.panel) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                title,
                color = AppColors.inkPrimary,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text("PDF · ${Formatter.formatShortFileSize(context, file.length())}", color = AppColors.inkSecondary, style = MaterialTheme.typography.bodySmall)
            primaryButton("打印", onPrint, Modifier.fillMaxWidth())
            secondaryButton("用其他应用打开或打印", onOpen, Modifier.fillMaxWidth())
            secondaryButton("这份资料已处理完", { onDismiss(); onComplete() }, Modifier.fillMaxWidth())
        }
    }
}
