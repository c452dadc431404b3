/*
 * Draws the header above the filtered list. It adds a fixed top spacer, then a section header
 * whose title follows the current filter value and whose meta text is the count of items passed
 * in, then a bottom spacer.
 */
package app.homework.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * List header with the title of the current filter and the number of items shown.
 */
internal class HomeworkCountHeader(
    private val items: List<*>,
    private val filterState: MutableState<NormeNixItemCallback>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(
            modifier = androidx.compose.ui.Modifier,
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(Modifier.height(18.dp))
            // filterState is read during composition, so a filter change recomposes the title. The
            // when has no else branch, so any new filter value needs its own branch here.
            val title = when (filterState.value) {
                NormeNixItemCallback.ALL -> "全部资料"
                NormeNixItemCallback.PENDING -> "待处理"
                NormeNixItemCallback.COMPLETED -> "已完成"
            }
            // The meta text counts the filtered items handed to this header, e.g. three items give
            // "3 份".
            learningSectionHeader(
                title = title,
                meta = "${items.size} 份",
                action = null
            )
            Spacer(Modifier.height(10.dp))
        }
    }
}
