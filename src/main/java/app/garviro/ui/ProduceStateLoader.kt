/*
 * Decodes a collage image on the IO dispatcher and publishes the decoded result as the produced
 * state's value.
 */
package app.garviro.ui

import androidx.compose.runtime.ProduceStateScope
import app.collage.model.CollageImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProduceStateScope<GarviRoResult>.produceStateLoader(loader: CollageImage) {
    value = withContext(Dispatchers.IO) { decodeCollageImage(loader) }
}
