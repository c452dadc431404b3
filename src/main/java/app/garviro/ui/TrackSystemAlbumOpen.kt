/*
 * Reports the system album open event, with no parameters, through the view model's analytics.
 */
package app.garviro.ui

import com.dalvovio.feature.garviro.ui.GarviRoViewModel

internal suspend fun trackSystemAlbumOpen(viewModel: GarviRoViewModel) {
    viewModel.analytics.reportEvent(
        "collage_system_album_open",
        emptyMap(),
    )
}
