package app.garviro.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import java.io.File

/** Background of the full-screen result preview. */
val PreviewBackgroundColor = Color(0xFF0E0F11)

/**
 * Actions of the result preview: share the image, or open it in the system gallery.
 */
class ResultAction(
    val onShare: () -> Unit,
    val onOpenAlbum: () -> Unit,
)

/**
 * Save status of the previewed result.
 */
data class CollageDetails(val saved: Boolean, val saving: Boolean)

@Composable
internal fun backIcon() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = Color.White)
}

/**
 * Shows the result image: a long image (isLong) as 2048-row slices in a lazy list, otherwise as one
 * sampled bitmap fitted to the area.
 */
@Composable
internal fun HeaderFactory(file: File, isLong: Boolean, modifier: Modifier, height: Int) {
    if (isLong) {
        val slices = (height + 2047) / 2048
        LazyColumn(modifier, content = TiledResultList(slices, height, file))
    } else {
        val state by produceState<TilePreviewState>(TilePreviewState.Loading, file.absolutePath, height) {
            value = loadRegionPreview(file, 0, height)
        }
        Box(modifier, contentAlignment = Alignment.Center) {
            when (val current = state) {
                is TilePreviewState.Ready -> {
                    DisposableEffect(current.bitmap) { onDispose { current.dispose() } }
                    Image(
                        current.bitmap.asImageBitmap(),
                        contentDescription = "拼图成品",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                    )
                }
                is TilePreviewState.Failed -> resultPreviewFailure(Modifier.fillMaxSize(), current.message)
                else -> resultPreviewLoading(Modifier.fillMaxSize())
            }
        }
    }
}

/**
 * Bottom row of the result preview: the save status and the share and gallery actions.
 */
@Composable
internal fun ActionGroupFactory(onAction: ResultAction, details: CollageDetails) {
    Row(
        Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            when {
                details.saving -> "正在保存"
                details.saved -> "已保存到相册"
                else -> "尚未保存"
            },
            Modifier.weight(1f),
            color = Color.White.copy(alpha = .72f),
            style = MaterialTheme.typography.labelMedium,
        )
        TextButton(onClick = onAction.onShare) { Text("分享", color = Color.White) }
        TextButton(onClick = onAction.onOpenAlbum) { Text("系统相册", color = Color.White) }
    }
}

@Composable
fun resultPreviewFailure(modifier: Modifier, label: String) {
    Box(modifier, contentAlignment = Alignment.Center) {
        Text(label, color = Color.White.copy(alpha = .72f), style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
fun resultPreviewLoading(modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp)
    }
}
