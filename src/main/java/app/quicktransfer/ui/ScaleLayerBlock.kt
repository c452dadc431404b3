/*
 * A graphics-layer block that scales both axes to scale while pressed and not locked, and
 * otherwise resets them to 1.
 */
package app.quicktransfer.ui

import androidx.compose.ui.graphics.GraphicsLayerScope

class ScaleLayerBlock(
    val pressed: Boolean,
    val locked: Boolean,
    val scale: Float
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        val targetScale = if (pressed && !locked) scale else 1f
        scope.scaleX = targetScale
        scope.scaleY = targetScale
    }
}
