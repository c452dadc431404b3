/*
 * Provides the stateless building blocks of the homework box list: a loading spinner, the empty
 * and no-result messages, the import card, the search and filter bar, the upload task card and
 * section headers. Each takes plain values and callbacks, so the screen's state holder decides
 * what appears and handles every tap. HomeworkBoxSingletons keeps two lazy-list item lambdas as
 * object properties, so lists reuse the same instances, and scrollListToItem wraps the suspending
 * scroll for callers that hold a LazyListState.
 */
package app.homework.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.account.store.CloudUploadTask
import app.theme.AppColors
import app.theme.IosCard
import app.theme.pill
import app.theme.primaryButton

/** Spinner shown while the first list of the account is loading. */
@Composable
fun learningInitialLoading() {
    // The 48 dp vertical padding gives the spinner the height of a list row block instead of a
    // thin strip.
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(28.dp), strokeWidth = 2.dp, color = AppColors.accent)
    }
}

/** Three offset sheets, the picture of an empty box. */
@Composable
fun learningStackedDocsIllustration() {
    Box(modifier = Modifier.size(96.dp, 84.dp)) {
        // Each sheet steps 12 dp right and 8 dp down: index 2 sits at (24, 16), so its 60 by 68
        // sheet ends at (84, 84), inside the 96 by 84 box; later sheets are drawn on top, so the
        // surface-coloured one is in front.
        listOf(AppColors.accentSoft, AppColors.surfaceMuted, AppColors.surface).forEachIndexed { index, color ->
            Box(
                modifier = Modifier
                    .offset(x = (index * 12).dp, y = (index * 8).dp)
                    .size(60.dp, 68.dp)
                    .background(color, RoundedCornerShape(10.dp))
                    .border(1.dp, AppColors.outline, RoundedCornerShape(10.dp)),
            )
        }
    }
}

/** The box has no items yet; the button opens the import. */
@Composable
fun cloudLearningEmptyState(onOpenImport: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 36.dp, horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        learningStackedDocsIllustration()
        Text("还没有学习资料", color = AppColors.textPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
        Text("把老师发来的图片或 PDF 导入进来，随时查看和打印。", color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
        // The button only calls onOpenImport; opening the import is up to the caller.
        primaryButton("导入资料", onOpenImport, Modifier.fillMaxWidth())
    }
}

/** Nothing matches the search or filter. */
@Composable
fun learningEmptyResult() {
    Text(
        "没有符合条件的资料",
        modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
        color = AppColors.textSecondary,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * Import card above the list; [attention] notes unsaved uploads, and the button opens the import
 * again.
 */
@Composable
fun learningImportHero(attention: Boolean, onRetry: () -> Unit) {
    IosCard {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("导入学习资料", color = AppColors.textPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            // The text and its colour switch together on attention, so the warning is always shown
            // in the warning colour.
            Text(
                if (attention) "有资料尚未保存完成，可在上方重试，或重新导入。" else "支持图片和 PDF，一次最多 20 个文件。",
                color = if (attention) AppColors.statusWarning else AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
            primaryButton("导入资料", onRetry, Modifier.fillMaxWidth())
        }
    }
}

/** Search field and the all / pending / completed filter of the list. */
@Composable
fun learningSearchAndFilter(
    query: String,
    onQueryChange: (String) -> Unit,
    filter: NormeNixItemCallback,
    onFilterChange: (NormeNixItemCallback) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null, tint = AppColors.textSecondary) },
            placeholder = { Text("搜索资料名称、孩子或分类") },
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // This list sets the order of the pills, and each pair is split into the filter value
            // and its label.
            listOf(NormeNixItemCallback.ALL to "全部", NormeNixItemCallback.PENDING to "待处理", NormeNixItemCallback.COMPLETED to "已完成")
                .forEach { (value, label) ->
                    val selected = filter == value
                    // Tapping a pill reports its value even when it is already selected, so
                    // onFilterChange must tolerate an unchanged filter.
                    pill(
                        label,
                        if (selected) AppColors.accentSoft else AppColors.surfaceMuted,
                        if (selected) AppColors.accent else AppColors.textSecondary,
                        Modifier.clickable { onFilterChange(value) },
                    )
                }
        }
    }
}

/** The files of this account still waiting to be saved, with retry and cancel. */
@Composable
fun cloudUploadTasksCard(tasks: List<CloudUploadTask>, onRetry: (String) -> Unit, onCancel: (String) -> Unit) {
    IosCard {
        Box(modifier = Modifier.padding(16.dp)) {
            // The card only adds padding; the task rows and their buttons come from
            // CloudUploadTasksContent with the same callbacks.
            CloudUploadTasksContent(tasks, onRetry, onCancel)
        }
    }
}

/** Title of a list section with its count and an optional action. */
@Composable
fun learningSectionHeader(title: String, meta: String, action: (@Composable () -> Unit)?) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = AppColors.textPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.width(8.dp))
        // The meta text takes the remaining width, which pushes the optional action to the end of
        // the row.
        Text(meta, modifier = Modifier.weight(1f), color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
        // With a null action nothing is drawn after the meta text.
        action?.invoke()
    }
}

/** Scrolls a list to an item. */
suspend fun scrollListToItem(listState: LazyListState, index: Int) {
    // The call suspends until the animation ends, so it must run in a coroutine.
    listState.animateScrollToItem(index)
}

/** Cached list items of the homework box. */
object HomeworkBoxSingletons {
    /**
     * Typed as LazyItemScope content, so the list can pass it straight to an item call.
     */
    val loadingItem: @Composable LazyItemScope.() -> Unit = { learningInitialLoading() }
    val emptyListItem: @Composable LazyItemScope.() -> Unit = {
        Column {
            // The 8 dp spacer puts a gap above the no-result message.
            Spacer(Modifier.height(8.dp))
            learningEmptyResult()
        }
    }
}
