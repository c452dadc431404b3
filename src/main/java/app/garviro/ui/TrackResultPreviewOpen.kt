/*
 * Reports the collage result preview open event, with no parameters, through the view model's
 * analytics.
 */
package app.garviro.ui

import com.dalvovio.feature.garviro.ui.GarviRoViewModel

internal suspend fun trackResultPreviewOpen(viewModel: GarviRoViewModel) {
    viewModel.analytics.reportEvent(
        "collage_result_preview_open",
        emptyMap(),
    )
}
