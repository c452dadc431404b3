package app.pdftools.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Cached composable lambdas of the PDF tools screen.
 */
internal object PdfToolsLambdas {
    /** Label of the image editor's add-more button. */
    val imageEditorActionContent: @Composable () -> Unit = {
        Text(
            "继续添加",
            Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            color = AppColors.accent,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
    }

    /** Dismiss label of the "选择 PDF 来源" dialog. */
    val sourceChooserLabel: @Composable RowScope.() -> Unit = { Text("取消") }

    /** Dismiss label of the "选择快传中的 PDF" dialog. */
    val quickTransferPickerLabel: @Composable RowScope.() -> Unit = { Text("取消") }
}
