/*
 * Logs a collage export start event, then asks the view model to export.
 */
package app.garviro.ui

import com.dalvovio.feature.garviro.ui.GarviRoViewModel

internal suspend fun exportCollage(viewModel: GarviRoViewModel, requestId: Long) {
    viewModel.analytics.reportEvent("collage_export_start", emptyMap())
    viewModel.exportCollage(requestId)
}
