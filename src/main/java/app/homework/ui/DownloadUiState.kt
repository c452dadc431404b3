/*
 * Immutable download screen state: opened file URIs by id, the active download and its progress,
 * and the failed and paused ids.
 */
package app.homework.ui

import android.net.Uri

data class DownloadUiState(val opened: Map<String, Uri> = emptyMap(), val downloadingId: String? = null, val progress: Float? = null, val failed: Set<String> = emptySet(), val paused: Set<String> = emptySet()) {
    override fun toString(): String =
        "State(opened=" + opened + ", downloadingId=" + downloadingId + ", progress=" + progress + ", failed=" + failed + ", paused=" + paused + ")"
}
