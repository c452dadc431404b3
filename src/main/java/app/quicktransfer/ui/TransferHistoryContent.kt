package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

/**
 * Reading records.value here subscribes this composable to the list, so it recomposes and switches
 * between the empty and list layouts whenever the list changes.
 */
@Composable
fun TransferHistoryContent(
    records: State<List<TransferRecord>>,
    viewModel: QuickTransferViewModel,
    expandedState: MutableState<Boolean>,
    selectionState: MutableState<Boolean>,
    values: PaddingValues,
) {
    // An empty list shows a centred placeholder filling the screen instead of an empty LazyColumn.
    if (records.value.isEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(values),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text = "暂无传输记录", color = AppColors.TextSecondary, style = MaterialTheme.typography.bodyLarge)
            Text(text = "快传给附近设备吧", color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
        }
    } else {
        // The scaffold insets in values are applied first, then a further 16dp on each side, so
        // rows never sit under system bars.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(values)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = PageContent(records, viewModel, expandedState, selectionState, 0),
        )
    }
}
