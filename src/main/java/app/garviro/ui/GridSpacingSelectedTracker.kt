/*
 * Sends one analytics event naming the chosen grid spacing, lowercased with Locale.ROOT so the
 * value stays the same whatever the device language.
 */
package app.garviro.ui

import app.collage.model.GridSpacing
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import java.util.Locale

class GridSpacingSelectedTracker(
    private val viewModel: GarviRoViewModel,
    private val spacing: GridSpacing,
) {
    suspend operator fun invoke() {
        viewModel.analytics.reportEvent(
            "collage_grid_spacing_selected",
            mapOf("spacing" to spacing.name.lowercase(Locale.ROOT)),
        )
    }
}
