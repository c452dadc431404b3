/*
 * Builds the parts of the cloud homework detail screen: the top bar, a popup menu card, the bottom
 * action bar and the body, plus a helper that writes an exported PDF into a document the user
 * picked. The body and bottom bar read one DetailUiState snapshot and send every action to
 * CloudHomeworkDetailViewModel. Downloads, exports and refreshes run in the view model, and these
 * composables only show its flags and call it back. The only state held here is the pager position
 * and each file's reader state, which lives in the caller's SaveableStateHolder under the file id.
 */
package app.homework.ui

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.account.store.PriorityComparator
import app.theme.AppColors
import app.theme.topBarWindowInsets
import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Top bar of the cloud detail: back button, a title slot and the action slot. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AppActivityTopBarSlot(
    title: @Composable () -> Unit,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit,
) {
    // The bar takes its insets from topBarWindowInsets and paints the page background colour, so
    // it sits flush with the page below it.
    TopAppBar(
        title = title,
        navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = AppColors.inkPrimary) }
        },
        actions = actions,
        windowInsets = topBarWindowInsets(),
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.pageBackground),
    )
}

/**
 * Menu card shown under the top bar's more button. With an [onDismissRequest], a tap outside or
 * back closes it; without one, only its own items close it.
 */
@Composable
internal fun DetailMenuPopup(onDismissRequest: (() -> Unit)?, content: @Composable ColumnScope.() -> Unit) {
    // IntOffset takes whole pixels, so the 44 dp drop is converted with the current density; at
    // density 3.0 it becomes 132 px below the top-end anchor.
    val offset = with(LocalDensity.current) { 44.dp.roundToPx() }
    // Popup needs a dismiss lambda, so a missing callback becomes a no-op, and focusable stays
    // false then, so the popup does not take key input such as back.
    Popup(
        alignment = Alignment.TopEnd,
        offset = IntOffset(0, offset),
        onDismissRequest = onDismissRequest ?: {},
        properties = PopupProperties(focusable = onDismissRequest != null),
    ) {
        Surface(shape = RoundedCornerShape(14.dp), color = AppColors.panel, shadowElevation = 6.dp) {
            Column(modifier = Modifier.width(168.dp).padding(vertical = 4.dp), content = content)
        }
    }
}

/** Bottom actions of the cloud detail: print or share, export and refresh. */
@Composable
internal fun CloudHomeworkDetailBottomBar(state: DetailUiState, model: CloudHomeworkDetailViewModel) {
    // Ready needs a loaded detail and neither a save nor a bundle in progress; refresh below
    // checks only loading, so it stays available while the other two are blocked.
    val ready = state.detail != null && !state.busy
    Surface(color = AppColors.panel) {
        Row(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // While files are bundled the label changes, and ready is already false because busy
            // includes preparing, so a second tap cannot start another bundle.
            LearningBottomAction(Icons.Default.Print, if (state.preparing) "准备中…" else "打印/打开", ready) { model.prepareAction() }
            LearningBottomAction(Icons.Default.PictureAsPdf, "导出 PDF", ready) { model.requestExport() }
            LearningBottomAction(Icons.Default.Refresh, "刷新", !state.loading) { model.refresh() }
        }
    }
}

/**
 * Body of the cloud detail: one page per file (the reader once downloaded, the download state
 * before), a row of file names when there are several, and the item's meta card.
 */
@Composable
internal fun CloudHomeworkDetailContent(
    padding: PaddingValues,
    state: DetailUiState,
    model: CloudHomeworkDetailViewModel,
    tabStates: SaveableStateHolder,
    scope: CoroutineScope,
    onEdit: () -> Unit,
) {
    val detail = state.detail
    // Without a detail there is either a loading text or an error with retry; the early return
    // keeps the pager and meta card from composing without one.
    if (detail == null) {
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp)) {
            Text(if (state.loading) "正在加载资料…" else "资料加载失败，请检查网络后重试", color = AppColors.inkSecondary)
            // Retry is offered only once loading has stopped, so a tap cannot start a second load
            // on top of a running one.
            if (!state.loading) TextButton(onClick = { model.refresh() }) { Text("重试") }
        }
        return
    }
    // The sorted list, not detail.files, defines the page indexes, the pill indexes and the count
    // on the meta card, so all three stay in step; it is sorted again on each recomposition.
    val files = detail.files.sortedWith(PriorityComparator())
    Column(modifier = Modifier.fillMaxSize().padding(padding)) {
        // The empty message takes the weighted space the pager would use, so the meta card still
        // sits at the bottom.
        if (files.isEmpty()) {
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                Text("这份资料暂无可打开的文件", color = AppColors.inkSecondary)
            }
        } else {
            // pageCount is a lambda read on demand, so the pager follows a change in the number of
            // files.
            val pagerState = rememberPagerState(pageCount = { files.size })
            // Keying pages by file id keeps each page tied to its file if the sorted order
            // changes.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f).fillMaxWidth(),
                key = { files[it].id },
            ) { page ->
                val file = files[page]
                // A file counts as downloaded only once its id is a key of opened; until then its
                // page shows the placeholder.
                val opened = state.opened[file.id]
                if (opened != null) {
                    // Each file keeps its reader state (scroll, page jump) while paging.
                    tabStates.SaveableStateProvider(file.id) {
                        LearningDocumentReader(opened.file, opened.mimeType, Modifier.fillMaxSize())
                    }
                } else {
                    // Every placeholder flag comes from the file's id: with downloadingId "b",
                    // file "b" gets loading and the current progress, while file "a" gets false
                    // and null.
                    LearningPagePlaceholder(
                        isLoading = state.downloadingId == file.id,
                        progress = if (state.downloadingId == file.id) state.progress else null,
                        hasError = file.id in state.failedIds,
                        isCancelled = file.id in state.cancelledIds,
                        onRetry = { model.enqueueFile(file, true) },
                        onCancel = { model.cancelDownload() },
                    )
                }
            }
            // The file row appears only with two or more files; a single file needs no switcher.
            if (files.size > 1) {
                LazyRow(
                    modifier = Modifier.fillMaxWidth().background(AppColors.pageBackground),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    itemsIndexed(files, key = { _, file -> file.id }) { index, file ->
                        LearningFilePill(file, pagerState.currentPage == index, state.busy) {
                            // animateScrollToPage suspends, so the click launches it in the
                            // caller's scope instead of running it inside the handler.
                            scope.launch { pagerState.animateScrollToPage(index) }
                        }
                    }
                }
            }
        }
        // The meta card sits outside the files branch, so it shows even with no files, with the
        // sorted list's count.
        LearningDetailMetaCard(detail.item, files.size, state.busy, onEdit) { model.toggleCompleted() }
    }
}

/** Copies a PDF into the document the user picked; the outcome is returned, not thrown. */
fun copyPdfToSelectedLocation(sourceFile: File, context: Context, targetUri: Uri): Result<Unit> = runCatching {
    // A null stream from openOutputStream is turned by error into an IllegalStateException, which
    // runCatching returns as a failed Result.
    val output = context.contentResolver.openOutputStream(targetUri, "w") ?: error("无法写入所选位置")
    // use closes both streams even if copyTo throws, and that exception also ends up in the
    // returned Result.
    output.use { sink -> sourceFile.inputStream().use { it.copyTo(sink) } }
}
