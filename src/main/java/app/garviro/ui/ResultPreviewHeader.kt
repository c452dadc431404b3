/*
 * Lays out a full-screen result preview. It has a top bar with a back button, a title, and a line
 * giving dimensions and size. Below that come the collage content and a dark action bar at the
 * bottom. The content gets the weighted space, so the top bar and the action bar keep their
 * natural heights.
 */
package app.garviro.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.collage.model.CollageResult

@Composable
fun ResultPreviewHeader(
    item: CollageResult,
    onClose: () -> Unit,
    onAction: ResultAction,
    details: CollageDetails,
) {
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            Row(
                Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 10.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClose) { backIcon() }
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                    Text("成品预览", color = Color.White, fontWeight = FontWeight.SemiBold)
                    // The subtitle shows width×height and then the formatted byte size, for
                    // example 1080×2400 followed by the formatSize output, in white at 62% alpha.
                    Text("${item.width}×${item.height} · ${formatSize(item.sizeBytes)}", color = Color(0xFFFFFFFF).copy(alpha = .62f), style = MaterialTheme.typography.labelSmall)
                }
            }
            // The flag is true only when the height is more than double the width: 1000×2001 gives
            // true, while 1000×2000 gives false.
            HeaderFactory(item.file, item.height > item.width * 2, Modifier.weight(1f).fillMaxWidth(), item.height)
            Surface(color = Color(0xFF1B1C1F)) { ActionGroupFactory(onAction, details) }
    }
}
