/*
 * Sends one analytics event naming the chosen collage mode, lowercased with Locale.ROOT so the
 * value stays the same whatever the device language.
 */
package app.garviro.ui

import app.collage.model.CollageMode
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import java.util.Locale

class CollageModeSelectedTracker(
    private val viewModel: GarviRoViewModel,
    private val mode: CollageMode,
) {
    suspend operator fun invoke() {
        viewModel.analytics.reportEvent(
            "collage_mode_selected",
            mapOf("mode" to mode.name.lowercase(Locale.ROOT)),
        )
    }
}
