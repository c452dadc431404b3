package app.garviro.ui

import com.dalvovio.feature.garviro.ui.GarviRoViewModel

/**
 * Records the share tap as an analytics event with no properties.
 */
private suspend fun trackShareClick(viewModel: GarviRoViewModel) {
    viewModel.analytics.track(
        eventName = "collage_share_click",
        properties = emptyMap(),
    )
}
