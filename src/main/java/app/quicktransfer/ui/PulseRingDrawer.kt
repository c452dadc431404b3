/*
 * Supplies a drawing lambda for a pulsing concentric-ring backdrop, plus small adapters that turn
 * State-held values or callbacks into plain lambdas. Each adapter reads .value only when it runs,
 * so whatever value the state holds at that moment is used.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import logging.AppLogger

/**
 * pulseScale is read on every invoke, and values outside the range are clamped. For example, with
 * an 84 px radius, a scale of 1.2 draws the outer ring at 1.05 × 84 = 88.2 px.
 */
internal class PulseRingDrawer(
    private val pulseScale: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val ringCenter = center
            // The base radius is 42% of the shorter side, so a 200×300 px area gives 84 px and
            // every ring stays inside the narrower dimension.
            val radius = size.minDimension * 0.42f
            drawCircle(
                color = AppColors.i.copy(alpha = 0.035f),
                radius = radius,
                center = ringCenter
            )
            // These fixed guide rings sit at 34%, 64% and 94% of the base radius, which is about
            // 28.6, 53.8 and 79.0 px for an 84 px radius.
            for (fraction in listOf(0.34f, 0.64f, 0.94f)) {
                drawCircle(
                    color = AppColors.i.copy(alpha = 0.11f),
                    radius = fraction * radius,
                    center = ringCenter,
                    style = Stroke(width = 1.dp.toPx())
                )
            }
            // Outer ring follows the animated scale, kept within a narrow band
            drawCircle(
                color = AppColors.i.copy(alpha = 0.14f),
                radius = pulseScale.value.coerceIn(0.96f, 1.05f) * radius,
                center = ringCenter,
                style = Stroke(width = 1.5.dp.toPx())
            )
        }
    }
}

internal fun pulseScaleLayer(scale: State<Float>): GraphicsLayerScope.() -> Unit = {
    scaleX = scale.value
    scaleY = scale.value
}

internal fun pressScaleLayer(scale: State<Float>): GraphicsLayerScope.() -> Unit = {
    scaleX = scale.value
    scaleY = scale.value
}

// Resets scale and offsets on tap
internal fun resetTransformOnTap(onTransform: State<(Float, Float, Float) -> Unit>): (Offset) -> Unit = {
    onTransform.value(1.0f, 0.0f, 0.0f)
}

/**
 * For any throwable this logs an error and then reports false through whichever callback the state
 * holds when the failure arrives.
 */
internal fun reportFailure(onResult: State<(Boolean) -> Unit>): (Throwable) -> Unit = { error ->
    AppLogger.logger.error()
    onResult.value(false)
}
