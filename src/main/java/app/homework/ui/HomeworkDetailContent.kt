/*
 * Renders a homework detail screen from the view model's state. Without a detail, it shows a
 * loading or failure message, and a retry button once loading stops. With a detail, it sorts the
 * files with PriorityComparator and shows them in a horizontal pager. When there are several
 * files, it adds a page counter and a row of pills that scroll the pager through the onFileClick
 * scope. A launched effect enqueues the file on the current page unless that file is already
 * opened or downloading. A meta card with the item, file count, busy flag, a reset action and a
 * completion toggle ends the column.
 */
package app.homework.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import account.ui.StateResetAction
import app.account.store.PriorityComparator
import app.quicktransfer.ui.CloudFilePage
import app.theme.AppColors
import kotlinx.coroutines.launch
import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel
import kotlinx.coroutines.CoroutineScope

@Composable private fun HomeworkDetailContent(
    padding: PaddingValues,
    uiState: State<DetailUiState>,
    viewModel: CloudHomeworkDetailViewModel,
    visibleState: MutableState<Boolean>,
    saveableStateHolder: SaveableStateHolder,
    onFileClick: CoroutineScope
) {
  // Reading uiState.value during composition makes this body recompose on every state change.
  val detail = uiState.value.detail
  val loading = uiState.value.loading
  if (detail == null) {
    Column(
        modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp),
        verticalArrangement = Arrangement.Top
    ) {
      Text(
          text = if (loading) "正在加载资料…" else "资料加载失败，请检查网络后重试",
          color = AppColors.g
      )
      if (!loading) TextButton(onClick = { viewModel.refresh() }) { Text("重试") }
    }
    // Nothing below can render without a detail, so the pager and the meta card are skipped.
    return
  }

  // Pager pages, pills and the download effect all index into this sorted copy, so their positions
  // agree.
  val files = detail.files.sortedWith(PriorityComparator())
  Column(
      modifier = Modifier.fillMaxSize().padding(padding),
      verticalArrangement = Arrangement.Top
  ) {
    if (files.isEmpty()) {
      // weight(1f) takes the height that is left over, which keeps the meta card below this area.
      Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
        Text("这份资料暂无可打开的文件", color = AppColors.g)
      }
    } else {
      val pagerState = rememberPagerState(pageCount = { files.size })
      // The effect restarts whenever the set of file ids changes
      val pageKeys = ArrayList<String>(files.size)
      for (item in files) pageKeys.add(item.id)

      LaunchedEffect(pagerState, pageKeys) {
        // The page in view is downloaded before the others.
        snapshotFlow { pagerState.currentPage }.collect { page ->
          val file = files.getOrNull(page) ?: return@collect
          // The flow emits the current page and then each change, and getOrNull skips a page no
          // longer in the list. On page 1, a file "b" that is neither opened nor downloading gets
          // enqueued.
          if (file.id !in uiState.value.opened && uiState.value.downloadingId != file.id) viewModel.enqueueFile(file, true)
        }
      }
      Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            key = { files[it].id },
            pageContent = { page -> CloudFilePage(page, files, saveableStateHolder, viewModel, uiState) }
        )
        // The counter appears only with two or more files, and it is 1-based: page 0 of 3 reads "1
        // / 3".
        if (files.size > 1) {
          Surface(
              modifier = Modifier.align(Alignment.TopEnd).padding(12.dp),
              shape = CircleShape,
              color = AppColors.f.copy(alpha = 0.62f),
              content = {
                Text(
                    "${pagerState.currentPage + 1} / ${files.size}",
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                    color = AppColors.surface
                )
              }
          )
        }
      }
      if (files.size > 1) {
        LazyRow(
            modifier = Modifier.fillMaxWidth().background(AppColors.a),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = {
              itemsIndexed(files, key = { _, file -> file.id }) { index, file ->
                LearningFilePill(file, pagerState.currentPage == index, uiState.value.busy) {
                  // animateScrollToPage suspends, so it is launched in the onFileClick scope.
                  onFileClick.launch { pagerState.animateScrollToPage(index) }
                }
              }
            }
        )
      }
    }

    val item = detail.item
    val pageCount = files.size
    val isBusy = uiState.value.busy
    val wasVisible = visibleState
    @Suppress("UNCHECKED_CAST")
    val stateResetAction = remember(wasVisible) { StateResetAction(wasVisible as MutableState<Any?>, 25) }
    val archiveItem = { viewModel.toggleCompleted() }
    LearningDetailMetaCard(item, pageCount, isBusy, stateResetAction, archiveItem)
  }
}
