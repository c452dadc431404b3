/*
 * Reports the collage share click event, with no parameters, through the view model's analytics.
 */
package app.garviro.ui

import com.dalvovio.feature.garviro.ui.GarviRoViewModel

internal suspend fun trackShareClick(viewModel: GarviRoViewModel) {
    viewModel.analytics.reportEvent(
        "collage_share_click",
        emptyMap(),
    )
}
