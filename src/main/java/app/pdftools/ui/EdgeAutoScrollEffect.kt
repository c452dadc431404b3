/*
 * While a dragged item is set and speedState is non-zero, scrolls the ScrollState once per frame
 * by speed times elapsed time. It adds the consumed distance to the drag offset and recomputes the
 * hover target through updateDragTarget. The loop ends when the drag item is cleared or the speed
 * is zero, or it zeroes the speed itself once the scroll reaches an edge.
 */
package app.pdftools.ui

import android.net.Uri
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.hapticfeedback.HapticFeedback
import kotlin.math.abs

internal class EdgeAutoScrollEffect(
    private val scrollState: ScrollState,
    private val uriState: MutableState<Uri?>,
    private val speedState: MutableState<Float>,
    private val offsetState: MutableState<Float>,
    private val items: List<Uri>,
    private val spacing: Float,
    private val haptics: HapticFeedback,
    private val indexState: MutableState<Int>,
    private val hoverState: MutableState<Int>
) { suspend operator fun invoke() {
      if (uriState.value == null || speedState.value == 0f) return
      // The first frame only sets the baseline time, so the first scroll step uses one real frame
      // interval.
      var previous = withFrameNanos { it }
      while (true) {
          if (uriState.value == null || speedState.value == 0f) return
          val current = withFrameNanos { it }
          // The cap limits one step after a long frame gap. At 1000 px/s, a 100 ms gap scrolls 32
          // px instead of 100.
          val seconds = ((current - previous) / 1_000_000_000f).coerceAtMost(0.032f)
          previous = current
          val consumed = scrollState.scrollBy(speedState.value * seconds)
          // Stop once the scroll reaches an edge and consumes almost nothing
          if (abs(consumed) < 0.5f) {
              speedState.value = 0f
              return
          }
          // The offset moves by the distance the content actually scrolled before the target is
          // recomputed.
          offsetState.value += consumed
          updateDragTarget(items, spacing, haptics, indexState, offsetState, hoverState)
      }
  }
}
