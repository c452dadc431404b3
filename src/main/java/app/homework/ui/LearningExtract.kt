package app.homework.ui

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * A learning file that is not a PDF (a picture), drawn whole at reading width as the reader's only
 * page; the caller supplies the zoom. [retry] is the page's reload counter: the retry button shown
 * after a failed load bumps it and the picture is loaded again.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun LearningExtract(file: File, retry: MutableState<*>) {
    val retryCount = retry as MutableState<Int>
    val bitmap = remember(file) { mutableStateOf<Bitmap?>(null) }
    val failed = remember(file) { mutableStateOf(false) }
    LaunchedEffect(file, retryCount.value) {
        if (bitmap.value != null) return@LaunchedEffect
        failed.value = false
        val result = withContext(Dispatchers.IO) { runCatching { loadCoverBitmap(file, 0) } }
        result.getOrNull()?.let { bitmap.value = it }
        // As for PDF pages, only a load that threw offers the retry button.
        if (result.exceptionOrNull() != null) failed.value = true
    }
    PdfPageContent(0, bitmap, retryCount, failed)()
}
