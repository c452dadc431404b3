package app.garviro.ui

import android.net.Uri
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.theme.AppColors

/**
 * Images picked beyond the collage limit, with where the kept ones go.
 */
class ImageSelection(val uris: List<Uri>, private val onKeep: (List<Uri>) -> Unit) {
    /** Keeps only the first [limit] picked images. */
    fun keepFirst(limit: Int) = onKeep(uris.take(limit))
}

/**
 * Dialog shown when more than 9 images were picked: reselect runs [onReselect], "use the first 9"
 * keeps the first 9 of [selection], and confirm only closes. Every choice closes the dialog.
 */
@Composable
fun selectionLimitDialog(count: Int, selection: ImageSelection, onReselect: () -> Any?, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(24.dp), color = AppColors.dialogContainer) {
            SelectionLimitContent(
                count,
                onReselect = {
                    onDismiss()
                    onReselect()
                },
                onUseFirst = {
                    onDismiss()
                    selection.keepFirst(9)
                },
                onConfirm = onDismiss,
            )
        }
    }
}
