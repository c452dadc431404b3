package app.quicktransfer.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.State
import app.homework.CloudFolderUiState
import app.homework.CloudItemRow
import com.dalvovio.feature.homework.cloud.CloudItem

fun LazyListScope.cloudItemRows(
    cloudItems: List<CloudItem>,
    siblings: List<CloudItem>,
    onItemClick: (CloudItem) -> Unit,
    uiState: State<CloudFolderUiState>,
) {
    // The first and last flags compare against siblings.lastIndex, not cloudItems. They match only
    // when both lists have the same length.
    itemsIndexed(cloudItems) { index, item ->
        CloudItemRow(
            item,
            uiState.value.thumbnails[item.id],
            index == 0,
            index == siblings.lastIndex,
            index != siblings.lastIndex,
            onItemClick,
        )
    }
}
