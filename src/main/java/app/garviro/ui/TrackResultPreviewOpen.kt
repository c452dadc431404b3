package app.garviro.ui

import com.dalvovio.feature.garviro.ui.GarviRoViewModel

/**
 * Records opening the result preview, sending an empty properties map.
 */
private suspend fun trackResultPreviewOpen(viewModel: GarviRoViewModel) {
    viewModel.analytics.track(
        eventName = "collage_result_preview_open",
        properties = emptyMap(),
    )
}
