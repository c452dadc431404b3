/*
 * Turns lists of transfer entries, options, downloads and PDF pages into Compose lazy list or grid
 * rows, and wires each row's callbacks to caller-owned state or to view model calls.
 * Transfer-entry selection lives in two MutableStates passed in by the caller, which every row
 * reads while composing and writes back from its callbacks. CloudFilePage uses the ui state to
 * choose between a saved preview and a download placeholder. zoomGestureHandler returns a
 * transform-gesture callback that clamps scale to 1..6 and reports the pan as a fraction of the
 * largest offset the fitted, scaled bitmap allows.
 */
package app.quicktransfer.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.navigation.NavHostController
import app.normenix.ui.inProgressStates as ACTIVE_STATUSES
import app.normenix.ui.DownloadItemRow
import model.AppInfo as DownloadItem
import model.AppDownload as DownloadTask
import app.homework.CloudFolderUiState
import app.homework.CloudHomeworkDetailUiState
import app.homework.CloudItemRow
import app.homework.DocumentPreview
import app.homework.DownloadPlaceholder
import app.options.Option
import app.pdftools.ui.PdfDocument
import app.pdftools.ui.PdfPageTile
import app.pdftools.ui.PdfToolsScreen
import app.pdftools.ui.PdfToolsUiState
import app.pickers.OptionRow
import app.transfer.ContentItem
import app.zoom.ZoomState
import com.dalvovio.feature.homework.cloud.CloudFile
import com.dalvovio.feature.homework.cloud.CloudItem
import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel
import com.dalvovio.feature.pdftools.PdfToolsViewModel
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlin.math.max

/**
 * The caller owns the selection state, so clearing selectionMode or selectedIds elsewhere updates
 * every row on its next composition.
 */
fun LazyListScope.transferEntryItems(
    entries: List<ContentItem>,
    viewModel: QuickTransferViewModel,
    selectionMode: MutableState<Boolean>,
    selectedIds: MutableState<Set<String>>,
) {
    items(entries) { entry ->
        val inSelectionMode = selectionMode.value
        val isSelected = selectedIds.value.contains(entry.id)
        HistorySessionItem(
            entry,
            viewModel,
            inSelectionMode,
            isSelected,
            {
                // Toggles membership by assigning a new set rather than mutating one, so the
                // MutableState sees a changed value; for example, tapping b while {a, b} is
                // selected leaves {a}.
                selectedIds.value = if (entry.id in selectedIds.value) {
                    selectedIds.value - entry.id
                } else {
                    selectedIds.value + entry.id
                }
            },
            {
                // Enters selection mode and replaces any earlier selection with only this entry's
                // id.
                selectionMode.value = true
                selectedIds.value = setOf(entry.id)
            },
        )
    }
}

/**
 * A row is marked selected when its option id equals selectedId.
 */
fun LazyListScope.optionItems(
    options: List<Option>,
    selectedId: String?,
    onSelect: (Option) -> Unit,
    onDetails: (Option) -> Unit,
) {
    items(options) { option ->
        OptionRow(option, selectedId == option.id, { onSelect(option) }, { onDetails(option) })
    }
}

fun LazyListScope.downloadItems(
    downloads: List<DownloadItem>,
    activeTask: DownloadTask?,
    downloadedUrls: Set<String>,
    onItemClick: (DownloadItem) -> Unit,
) {
    items(downloads) { item ->
        val isActive = activeTask != null && activeTask.packageName == item.packageName && activeTask.stage in ACTIVE_STATUSES
        // Downloaded (installed) state is matched by package name.
        val isDownloaded = downloadedUrls.contains(item.packageName)
        // The third argument is the negation of isDownloaded, so a row whose package name appears
        // in downloadedUrls passes false.
        DownloadItemRow(item, isActive, !isDownloaded, { onItemClick(item) })
    }
}

@Composable
fun CloudFilePage(
    page: Int,
    files: List<CloudFile>,
    stateHolder: SaveableStateHolder,
    viewModel: CloudHomeworkDetailViewModel,
    uiState: State<CloudHomeworkDetailUiState>,
) {
    // page must be a valid index into files, or the list lookup throws.
    val file = files[page]
    val preview = uiState.value.previews[file.id]
    if (preview != null) {
        // Keeps each page's preview state while swiping between files.
        stateHolder.SaveableStateProvider(file.id) {
            DocumentPreview(preview)
        }
    } else {
        DownloadPlaceholder(
            uiState.value.downloadingFileId == file.id,
            if (uiState.value.downloadingFileId == file.id) uiState.value.downloadProgress else null,
            uiState.value.failedFileIds.contains(file.id),
            uiState.value.cancelledIds.contains(file.id),
            { viewModel.enqueueFile(file, true) },
            viewModel::cancelDownload,
        )
    }
}

/**
 * Fit page, then keep zoom within 1x..6x; pan is normalized by the maximum offset.
 */
fun zoomGestureHandler(
    scope: PointerInputScope,
    bitmap: Bitmap,
    zoomState: State<ZoomState>,
    onZoomChange: State<(Float, Float, Float) -> Unit>,
): (Offset, Offset, Float, Float) -> Unit = { _, pan, zoom, _ ->
    val scale = (zoomState.value.scale * zoom).coerceIn(1f, 6f)
    val fitScale = max(
        scope.size.width.toFloat() / bitmap.width,
        scope.size.height.toFloat() / bitmap.height,
    )
    val scaledWidth = bitmap.width * fitScale * scale
    val scaledHeight = bitmap.height * fitScale * scale
    val maxOffsetX = ((scaledWidth - scope.size.width) / 2f).coerceAtLeast(1f)
    val maxOffsetY = ((scaledHeight - scope.size.height) / 2f).coerceAtLeast(1f)
    onZoomChange.value(
        scale,
        zoomState.value.offsetX - pan.x / maxOffsetX,
        zoomState.value.offsetY - pan.y / maxOffsetY,
    )
}

fun LazyGridScope.pdfPageItems(
    pages: List<Int>,
    document: PdfDocument,
    uiState: PdfToolsUiState,
    viewModel: PdfToolsViewModel,
) {
    // The page number serves as the item key, so pages must not repeat, because a lazy grid
    // rejects duplicate keys.
    items(pages, key = { it }) { page ->
        PdfPageTile(
            document.file,
            page,
            uiState.selectedPages.contains(page),
            { viewModel.toggleOrganizerPage(page) },
        )
    }
}
