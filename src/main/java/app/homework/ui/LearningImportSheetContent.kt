/*
 * Lays out the import sheet body: a heading, a short explanation, an image option and a PDF option
 * built with LearningImportOption, and a closing note. It only maps its three inputs onto the two
 * options, and the caller decides what the clicks do.
 */
package app.homework.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors

@Composable
internal fun LearningImportSheetContent(
    isLocked: Boolean,
    onImageClick: () -> Unit,
    onPdfClick: () -> Unit
) {
    // Navigation-bar and keyboard insets are applied before the 20dp side padding and the 24dp
    // bottom padding, so the content stays clear of the system bar and the keyboard.
    Column(
        modifier = Modifier.fillMaxWidth().navigationBarsPadding().imePadding().padding(horizontal = 20.dp).padding(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("导入学习资料", color = AppColors.TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text("选择图片或 PDF，下一步可以继续添加、调整顺序，再确认保存。", color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
        // With the 12dp column spacing on both sides, this makes the gap before the first option
        // 12 + 2 + 12 = 26dp.
        Spacer(modifier = Modifier.height(2.dp))
        // Both options take !isLocked as their enabled flag, so a locked sheet disables them
        // together.
        LearningImportOption(Icons.Default.Image, AppColors.ImageAccentContainer, AppColors.ImageAccent, "导入图片", "从相册选择，一次最多 20 张", !isLocked, onImageClick)
        LearningImportOption(Icons.Default.PictureAsPdf, AppColors.PdfAccentContainer, AppColors.PdfAccent, "导入 PDF", "从文件中选择一份或多份 PDF", !isLocked, onPdfClick)
        Text("确认保存前不会上传任何文件。", color = AppColors.TextTertiary, style = MaterialTheme.typography.labelSmall)
    }
}
