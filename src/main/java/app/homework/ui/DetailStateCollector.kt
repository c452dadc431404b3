package app.homework.ui

import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The detail screen's state as a flow: every state of [viewModel], from the current one on. */
class DetailStateCollector(private val viewModel: CloudHomeworkDetailViewModel) : Flow<DetailUiState> {
    override suspend fun collect(collector: FlowCollector<DetailUiState>) {
        viewModel.uiState.collect(collector)
    }
}
