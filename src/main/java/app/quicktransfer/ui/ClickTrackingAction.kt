/*
 * Wraps a click callback so it first logs an analytics event picked by an integer kind, with any
 * unlisted kind logging home_scan_click. clickTrackingAction builds a ClickTrackingAction and
 * hides its Any? result behind a () -> Unit lambda.
 */
package app.quicktransfer.ui

import app.qrcode.AnalyticsHolder

fun clickTrackingAction(
    eventType: Int,
    action: () -> Unit
): () -> Unit {
    val tracked = ClickTrackingAction(eventType, action)
    return { tracked() }
}

data class ClickTrackingAction(
    val eventType: Int,
    val action: () -> Any?
) : () -> Any? {

    private fun track(eventName: String) {
        AnalyticsHolder.logger?.invoke(eventName, emptyMap())
    }

    override fun invoke(): Any? {
        when (eventType) {
            0 -> track("transfer_send_click")
            1 -> track("transfer_receive_click")
            2 -> track("transfer_history_click")
            3 -> track("my_activity_probe_click")
            4 -> track("my_invite_click")
            5 -> track("watermark_take_photo_click")
            6 -> track("watermark_pick_album_click")
            7 -> track("watermark_view_all_click")
            // Kind 8 tracks nothing and returns a copy of the supplied items.
            8 -> return (action() as Iterable<*>).toList()
            else -> track("home_scan_click")
        }
        // Every logging kind falls through to here, so the action runs after its event is sent.
        // When AnalyticsHolder.logger is null, nothing is logged and the action still runs.
        action()
        return Unit
    }
}
