/*
 * Builds the image-to-PDF landing section: a header row pairing ImageToPdfBannerIcon with a title
 * and tagline, a row of three scenario chips, and a full-width button that hands pickImageAction
 * straight to primaryButton as its click handler. Everything stacks top-down in one Column with
 * fixed spacers, and nothing here holds state, so picking images and any permission handling live
 * in the action the caller passes in.
 */
package app.pdftools.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.valvono.screen.PermissionLauncherAction
import app.theme.AppColors
import app.theme.primaryButton

@Composable
fun PdfToolsHomeContent(
    pickImageAction: PermissionLauncherAction
) {
    Column(verticalArrangement = Arrangement.Top) {
        // The 18dp start and end insets are repeated on each row so their edges line up.
        Row(
            modifier = Modifier.padding(start = 18.dp, top = 20.dp, end = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ImageToPdfBannerIcon()
            // weight(1f) gives the text all width left after the icon and the 14dp gap, so a long
            // tagline wraps instead of pushing the icon aside.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp)
            ) {
                Text(
                    text = "图片转 PDF",
                    color = AppColors.titleColor,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                // The tagline dims textPrimary to 72% alpha.
                Text(
                    text = "多张图片合成一份 PDF，上传、提交、发送更方便",
                    color = AppColors.textPrimary.copy(alpha = 0.72f),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // The chips carry no weight, so each keeps its natural width, laid out left to right 6dp
        // apart.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 18.dp, top = 14.dp, end = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            PdfScenarioChip("聊天截图")
            PdfScenarioChip("试卷笔记")
            PdfScenarioChip("收据票据")
        }
        Spacer(Modifier.height(16.dp))
        // Padding comes before fillMaxWidth, so the button spans the parent width minus 18dp on
        // each side.
        primaryButton(
            text = "选择图片",
            onClick = pickImageAction,
            modifier = Modifier
                .padding(horizontal = 18.dp, vertical = 0.dp)
                .fillMaxWidth()
        )
        Spacer(Modifier.height(18.dp))
    }
}
