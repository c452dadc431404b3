/*
 * Shows a titled preview card for one capture result. A 300.dp rounded box displays the first
 * page, decoded as a bitmap, with an optional text watermark drawn on top, or a placeholder icon
 * when there is no bitmap. The decoded bitmap is remembered per item id and handed to
 * WatermarkBitmapEffect, which ties a disposable handle to that bitmap while it stays in
 * composition. The card has no layout of its own: its texts, spacers and box are emitted straight
 * into the caller's layout.
 */
package app.valvono.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import session.CaptureResult
import app.theme.AppColors

@Composable
fun PreviewCardContent(
    item: CaptureResult,
    showWatermark: Boolean,
    watermarkText: String,
) {
    Text("预览", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(10.dp))
    // clip comes before background, so both the fill and the image inside are cut to the 18.dp
    // corners.
    Box(
        modifier = Modifier.fillMaxWidth().height(300.dp).clip(RoundedCornerShape(18.dp)).background(AppColors.PreviewBackground),
        contentAlignment = Alignment.Center,
    ) {
        // 仅读取第一张图
        val bitmap = remember(item.id) { item.pages.firstOrNull()?.let { file -> decodePreviewBitmap(file) } }
        // bitmap is null when pages is empty. It is remembered per item.id, so new files under the
        // same id are not reloaded.
        WatermarkBitmapEffect(bitmap, variant = 0)
        // Any null bitmap falls through to the placeholder icon, so the watermark is never drawn
        // without an image.
        if (bitmap != null) {
            Image(bitmap = bitmap.asImageBitmap(), contentDescription = "水印预览", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            // Both conditions must hold: showWatermark true with a text of only spaces still draws
            // no overlay, because isNotBlank rejects whitespace-only text.
            if (showWatermark && watermarkText.isNotBlank()) WatermarkOverlay(watermarkText)
        } else {
            // A null contentDescription marks the placeholder icon as decorative for accessibility
            // services.
            Icon(Icons.Default.Security, null, tint = AppColors.PlaceholderTint, modifier = Modifier.size(56.dp))
        }
    }
    Spacer(Modifier.height(10.dp))
    Text("图片结果 · 本机处理", color = AppColors.SecondaryText, style = MaterialTheme.typography.bodyMedium)
}
