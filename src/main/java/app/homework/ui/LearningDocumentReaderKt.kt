/*
 * Displays a document as a vertical list of page images that share one cache, with each page in
 * its own pinch-zoom container. LearningDocumentReader keys its state to the file and passes the
 * page-count and error states to a metadata load. It then shows an error panel with retry, a
 * spinner, or the page list. For PDFs it adds a floating page indicator that opens a jump dialog,
 * which scrolls only when the typed number is a valid page. Each LearningPdfPage starts from its
 * cached bitmap and reruns its loader when the file, index or retry counter changes.
 */
package app.homework.ui

import android.graphics.Bitmap
import android.util.LruCache
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import kotlinx.coroutines.launch
import java.io.File

@Composable
fun LearningDocumentReader(
    file: File,
    mimeType: String,
    modifier: Modifier,
) {
    // Cache of rendered pages, bounded to 16 MB.
    val pageCache = remember(file) { PageCache(16 * 1024 * 1024) }
    // The MIME type is compared exactly, so only "application/pdf" gets the PDF layout, the page
    // indicator and the jump dialog.
    val isPdf = mimeType == "application/pdf"
    // A non-PDF document starts with one page so the list appears at once. A PDF starts at null,
    // which keeps the spinner up until the metadata load sets a count.
    val pageCount = remember(file) { mutableStateOf<Int?>(if (isPdf) null else 1) }
    val errorText = remember(file) { mutableStateOf<String?>(null) }
    // The Retry button increments this counter, which restarts the LaunchedEffect below and
    // reloads the metadata.
    val loadTrigger = remember(file) { mutableStateOf(0) }
    val pageJumpDialog = remember(file) { mutableStateOf(false) }
    val draftPage = remember(file) { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // This is keyed on both the file and the trigger, so it reruns for a new file and again for
    // every retry.
    LaunchedEffect(file, loadTrigger.value) {
        loadDocumentMetadata(
            file = file,
            isPdf = isPdf,
            pageCount = pageCount,
            errorText = errorText,
        )
    }
    Box(
        modifier = modifier.background(Color(0xFFE9EDF2)),
    ) {
        val error = errorText.value
        val total = pageCount.value
        // The error is checked before the page count, so an error message takes priority over a
        // count that is already set.
        when {
            error != null -> Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = error, color = AppColors.error)
                TextButton(onClick = { loadTrigger.value += 1 }) {
                    ReaderControls.RetryLabel()
                }
            }
            total != null -> {
                // The larger bottom padding for PDFs lets the last page scroll clear of the
                // floating page indicator.
                val verticalPadding = if (isPdf) 56.dp else 16.dp
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(start = 12.dp, top = 16.dp, end = 12.dp, bottom = verticalPadding),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    items(total) { index ->
                        LearningPdfPage(file, index, pageCache)
                    }
                }
                if (isPdf) {
                    Surface(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(12.dp),
                        shape = RoundedCornerShape(20.dp),
                        color = Color.White.copy(alpha = 0.94f),
                    ) {
                        TextButton(
                            onClick = {
                                draftPage.value = ""
                                pageJumpDialog.value = true
                            },
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp),
                        ) {
                            // The upper bound is coerced to at least 0 because coerceIn throws on
                            // an empty range. With a total of 0 the bounds would otherwise be 0
                            // and -1.
                            val pageIndex = listState.firstVisibleItemIndex.coerceIn(0, (total - 1).coerceAtLeast(0))
                            ButtonHelpers.PageIndicator(
                                pageIndex = pageIndex,
                                total = total,
                            )
                        }
                    }
                }
            }
            else -> CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(28.dp),
            )
        }
    }

    // The dialog clears the draft each time it opens, because the indicator button resets
    // draftPage before setting this flag.
    if (pageJumpDialog.value) {
        AlertDialog(
            onDismissRequest = { pageJumpDialog.value = false },
            title = { ButtonHelpers.PageJumpTitle() },
            text = {
                dialogDialogInputs(
                    value = draftPage.value,
                    onValueChange = { draft ->
                        draftPage.value = draft.filter { ch -> ch.isDigit() }
                    },
                    label = { ButtonHelpers.PageNumberLabel() },
                    singleLine = true,
                    placeholder = { ButtonHelpers.PageNumberPlaceholder(pageCount.value ?: 1) },
                )
            },
            confirmButton = {
                ReaderControls.ConfirmButton(
                    onClick = {
                        val total = pageCount.value ?: return@ConfirmButton
                        val hit = draftPage.value.toIntOrNull()?.let { it - 1 }?.takeIf { it in 0 until total } ?: return@ConfirmButton
                        pageJumpDialog.value = false
                        scope.launch { listState.animateScrollToItem(hit) }
                    },
                    enabled = draftPage.value.isNotBlank(),
                ) {
                    ReaderControls.ConfirmLabel()
                }
            },
            dismissButton = {
                ReaderControls.DismissButton {
                    pageJumpDialog.value = false
                }
            },
        )
    }
}

@Composable
fun ZoomablePaper(content: @Composable () -> Unit) {
    // The scale is kept in saveable state, while both offsets are held in plain remembered state.
    val scale = rememberSaveable { mutableStateOf(1f) }
    val offsetX = remember { mutableStateOf(0f) }
    val offsetY = remember { mutableStateOf(0f) }
    // Pinch to zoom and pan; double tap resets the transform.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clipToBounds()
            // Zoom factors multiply, so two pinches of 1.5 give a scale of 2.25. The pan is added in
            // screen pixels; at scale 1 a drag is left to the page list, which scrolls.
            .transformable(rememberTransformableState { zoom, pan, _ ->
                scale.value *= zoom
                offsetX.value += pan.x
                offsetY.value += pan.y
            }, canPan = { scale.value > 1f })
            .pointerInput(Unit) {
                // A double tap puts the scale back to 1 and the offsets back to 0, which also
                // turns off canPan so drags scroll the list again.
                detectTapGestures(onDoubleTap = {
                    scale.value = 1f
                    offsetX.value = 0f
                    offsetY.value = 0f
                })
            },
    ) {
        // graphicsLayer applies the transform at draw time, so the page keeps its layout size. The
        // outer clipToBounds crops whatever the zoom pushes past the edges.
        Box(
            modifier = Modifier.graphicsLayer(
                scaleX = scale.value,
                scaleY = scale.value,
                translationX = offsetX.value,
                translationY = offsetY.value,
            ),
        ) {
            content()
        }
    }
}

@Composable
fun LearningPdfPage(
    file: File,
    pageIndex: Int,
    pageCache: LruCache<Int, Bitmap>,
) {
    // The state starts from the cache, so a page that scrolls back into view shows its bitmap at
    // once instead of waiting for a render.
    val bitmap = remember(file, pageIndex) { mutableStateOf(pageCache.get(pageIndex)) }
    val loading = remember(file, pageIndex) { mutableStateOf(false) }
    // Incrementing this counter changes the effect's key and relaunches the load for the same
    // page.
    val retry = remember { mutableStateOf(0) }
    LaunchedEffect(file, pageIndex, retry.value) {
        loadCoverBitmap(
            currentBitmap = bitmap,
            loading = loading,
            file = file,
            pageIndex = pageIndex,
            pageCache = pageCache,
        )
    }
    ZoomablePaper {
        // PdfPageContent returns a composable lambda, which is called right away inside the zoom
        // container.
        PdfPageContent(pageIndex, bitmap, retry, loading)()
    }
}
