/*
 * Renders one lazy-list row by casting the item at the given index to the type that the kind
 * number selects, then passing it to the matching row composable. Collage rows decode their image
 * file on the IO dispatcher. They reserve space using the image's display aspect ratio and show a
 * spinner until the bitmap arrives.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.collage.model.CollageImage
import app.inspector.model.ActivityInfo2
import app.theme.AppColors
import app.transfer.TransferFile
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import monitor.ui.HistoryItem

// Row content for the lazy lists; kind selects which row composable is shown.
@Composable
fun LazyItemScope.TransferItemsContent(
    kind: Int,
    items: List<Any>,
    index: Int,
) {
    // The items must hold the type that kind selects, or the cast throws ClassCastException. An
    // index outside the list throws as well.
    when (kind) {
        0 -> SelectedFileItem(
            file = items[index] as TransferFile,
        )
        1 -> CollageItem(
            image = items[index] as CollageImage,
        )
        else -> HistoryItem(
            item = items[index] as ActivityInfo2,
        )
    }
}

@Composable
private fun CollageItem(image: CollageImage) {
    // The height is clamped to at least 1, so a zero height cannot divide by zero. For example,
    // 1200 by 800 gives 1.5.
    val displayRatio = image.displayWidth.toFloat() / image.displayHeight.coerceAtLeast(1)
    // Keyed on the source file, so a new file restarts decoding and resets the value to null. If
    // decodeFile returns null because the file cannot be decoded, the spinner stays shown.
    val thumbnail by produceState<Bitmap?>(
        initialValue = null,
        key1 = image.sourceFile,
    ) {
        value = withContext(Dispatchers.IO) {
            BitmapFactory.decodeFile(image.sourceFile.absolutePath)
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(displayRatio.coerceAtLeast(0.05f))
            .background(AppColors.PlaceholderBackground),
        contentAlignment = Alignment.Center,
    ) {
        thumbnail?.let {
            Image(
                bitmap = it.asImageBitmap(),
                contentDescription = image.displayName,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillWidth,
            )
        }
        if (thumbnail == null) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = AppColors.Accent,
                strokeWidth = 2.dp,
            )
        }
    }
}
