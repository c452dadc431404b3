package app.homework

import android.graphics.Bitmap
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.homework.ui.CloudLearningRowContent
import app.homework.ui.HomeworkBoxState
import app.homework.ui.LearningDocumentReader
import app.homework.ui.LearningPagePlaceholder
import app.homework.ui.OpenedFile
import com.dalvovio.feature.homework.cloud.CloudItem

/** State of a list of cloud items with their covers. */
typealias CloudFolderUiState = HomeworkBoxState

/** One row of the cloud item list: cover, title, status and a short subtitle. */
@Composable
fun CloudItemRow(
    item: CloudItem,
    cover: Bitmap?,
    isFirst: Boolean,
    isLast: Boolean,
    showDivider: Boolean,
    onClick: (CloudItem) -> Unit,
) {
    val subtitle = listOfNotNull(
        item.subject?.takeIf { it.isNotBlank() },
        item.childNickname?.takeIf { it.isNotBlank() },
        "${item.attachmentCount} 个文件",
    ).joinToString(" · ")
    CloudLearningRowContent(onClick, item, showDivider, cover, subtitle)
}

/** A downloaded file shown in the reader. */
@Composable
fun DocumentPreview(preview: OpenedFile) {
    LearningDocumentReader(preview.file, preview.mimeType, Modifier.fillMaxSize())
}

/** A file page before its download finished: progress, failure or pause with its actions. */
@Composable
fun DownloadPlaceholder(
    isDownloading: Boolean,
    progress: Float?,
    failed: Boolean,
    paused: Boolean,
    onRetry: () -> Unit,
    onCancel: () -> Unit,
) {
    LearningPagePlaceholder(isDownloading, progress, failed, paused, onRetry, onCancel)
}
