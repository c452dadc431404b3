package app.garviro.ui

import com.dalvovio.feature.garviro.ui.GarviRoViewModel

/**
 * Records opening the system album as an event with no properties.
 */
private suspend fun trackSystemAlbumOpen(viewModel: GarviRoViewModel) {
    viewModel.analytics.track(
        eventName = "collage_system_album_open",
        properties = emptyMap(),
    )
}
