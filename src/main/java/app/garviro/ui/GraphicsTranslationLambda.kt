/*
 * Sets a graphics layer's horizontal translation from one of two float states, chosen by expanded.
 * Because the state is read inside the layer block, a change to its value updates the translation
 * in the layer rather than through recomposition.
 */
package app.garviro.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsTranslationLambda(
    private val expanded: Boolean,
    private val trueOffset: State<Float>,
    private val falseOffset: State<Float>,
    private val variant: Int,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        val value = if (expanded) trueOffset else falseOffset
        when (variant) {
            0 -> graphicsLayer.translationX = value.value
            else -> graphicsLayer.translationX = value.value
        }
    }
}
