/*
 * On every insets pass, reads the combined system-bar and cutout insets and turns them into
 * margins and heights. Each layoutParams object is reassigned so the change triggers a new layout.
 * Top insets push down the title and subtitle and stretch the header. Bottom insets lift the
 * bottom panel and stretch the footer. The overlay is re-laid out and redrawn only when its stored
 * paddings differ, so repeated passes with the same insets skip that work.
 */
package app.qrcode2

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.dalvovio.feature.qrcode.FastQrScanActivity

/**
 * Applies the system bar and display cutout insets to the scan screen's
 * views and to the scan overlay.
 */
class ScanInsetsListener(
    private val titleView: TextView,
    private val subtitleView: TextView,
    private val headerView: View,
    private val bottomPanel: LinearLayout,
    private val footerView: View,
    private val activity: FastQrScanActivity,
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemInsets = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout(),
        )
        (titleView.layoutParams as FrameLayout.LayoutParams).let {
            // dpToPx adds a fixed gap to the top inset. For example, if 12 dp is 36 px and the
            // inset is 80 px, the margin is 116 px.
            it.topMargin = activity.dpToPx(12) + systemInsets.top
            titleView.layoutParams = it
        }
        (subtitleView.layoutParams as FrameLayout.LayoutParams).let {
            it.topMargin = activity.dpToPx(12) + systemInsets.top
            subtitleView.layoutParams = it
        }
        (headerView.layoutParams as FrameLayout.LayoutParams).let {
            it.height = activity.dpToPx(108) + systemInsets.top
            headerView.layoutParams = it
        }
        (bottomPanel.layoutParams as FrameLayout.LayoutParams).let {
            // At least 18 dp is kept even with no inset; otherwise the panel sits 10 dp above the
            // inset. At 3 px per dp, inset 0 gives max(54, 30) = 54, and inset 63 gives max(54,
            // 93) = 93.
            it.bottomMargin =
                kotlin.math.max(activity.dpToPx(18), systemInsets.bottom + activity.dpToPx(10))
            bottomPanel.layoutParams = it
        }
        (footerView.layoutParams as FrameLayout.LayoutParams).let {
            it.height = activity.dpToPx(192) + systemInsets.bottom
            footerView.layoutParams = it
        }
        activity.scanOverlay.let { overlay ->
            val top = systemInsets.top
            val bottom = systemInsets.bottom
            // Comparing first means an unchanged pass triggers no overlay layout or redraw.
            if (overlay.topPadding != top || overlay.bottomPadding != bottom) {
                overlay.topPadding = top
                overlay.bottomPadding = bottom
                // The overlay's current size is passed, so its frame is recomputed against the new
                // paddings without waiting for a size change.
                overlay.layoutFrame(overlay.width, overlay.height)
                overlay.invalidate()
            }
        }
        // The insets are returned unchanged rather than consumed.
        return insets
    }
}
