/*
 * Shows a preview panel for a generated QR bitmap inside the caller's column: a header row, the
 * bitmap in nested rounded boxes, then a row of three equal-width action buttons. The composable
 * keeps no state of its own. Each button forwards to a callback from the caller: share and save
 * both receive the same bitmap, and copy receives a fixed label together with item.inputText.
 */
package app.qrcode.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.SaveAlt
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.qrcode2.QrCodeUiState
import app.theme.AppColors

@Composable
private fun ColumnScope.GeneratePanelContent2(
    bitmap: Bitmap,
    onShare: (Bitmap) -> Unit,
    onSave: (Bitmap) -> Unit,
    onCopy: (String, String) -> Unit,
    item: QrCodeUiState,
) {
    // The title column takes the remaining width through weight(1f), so the icon bubble keeps its
    // size and the header text gets whatever space is left.
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconBubble(vector = Icons.Default.QrCode2, tint = AppColors.accent, bg = AppColors.accentContainer)
        Column(Modifier.weight(1f)) {
            Text("二维码预览", style = MaterialTheme.typography.titleMedium, color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold)
            Text("可分享、保存或复制原文", style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary)
        }
    }
    Spacer(Modifier.height(10.dp))
    // The outer box spans the full width and centers the fixed-size frame. It has only vertical
    // padding, so the space at the sides comes from centering.
    Box(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(AppColors.groupedBackground)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The 184dp frame minus 10dp padding on each side leaves a 164dp square. fillMaxSize fits
        // the bitmap into that square whatever its pixel size is.
        Box(Modifier.size(184.dp).clip(RoundedCornerShape(18.dp)).background(AppColors.cardBackground).padding(10.dp), contentAlignment = Alignment.Center) {
            Image(bitmap.asImageBitmap(), "二维码", modifier = Modifier.fillMaxSize())
        }
    }
    Spacer(Modifier.height(10.dp))
    // Each button has weight(1f), so the three share the row width equally once the two 8dp gaps
    // are taken out.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        ActionButton("分享", Icons.Default.Share, Modifier.weight(1f)) { onShare(bitmap) }
        ActionButton("保存", Icons.Default.SaveAlt, Modifier.weight(1f)) { onSave(bitmap) }
        // Copies item.inputText, the source text, not the image.
        ActionButton("复制文本", Icons.Default.ContentCopy, Modifier.weight(1f)) { onCopy("二维码原文", item.inputText) }
    }
}
