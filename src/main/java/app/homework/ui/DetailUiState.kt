package app.homework.ui

import com.dalvovio.feature.homework.cloud.CloudItemDetail
import com.dalvovio.feature.homework.ui.CloudItemDraft
import java.io.File

/** A downloaded file of a cloud item, ready to be shown. */
typealias OpenedFile = DownloadedCloudFile

/** The edit being saved, with the detail it was made on. */
data class PendingEdit(val detail: CloudItemDetail, val draft: CloudItemDraft)

/**
 * State of the cloud homework detail: the item with its files, the edit and export flow, and the
 * downloads of the files (one at a time; the others wait, failed or paused).
 */
data class DetailUiState(
    val detail: CloudItemDetail? = null,
    val loading: Boolean = true,
    val saving: Boolean = false,
    /** True while the item's files are being bundled for export, printing or sharing. */
    val preparing: Boolean = false,
    val message: String? = null,
    /** The newer server copy found when a save hit a revision conflict. */
    val conflict: CloudItemDetail? = null,
    /** Changes after every save that finished, so the editor can close. */
    val saveCompletedToken: Long? = null,
    val pendingExport: File? = null,
    val pendingAction: File? = null,
    val pendingEdit: PendingEdit? = null,
    val isEditing: Boolean = false,
    val opened: Map<String, OpenedFile> = emptyMap(),
    val downloadingId: String? = null,
    val progress: Float? = null,
    val failedIds: Set<String> = emptySet(),
    val cancelledIds: Set<String> = emptySet(),
) {
    val busy: Boolean get() = saving || preparing
    val count: Int get() = detail?.files?.size ?: 0
    val error: String? get() = message

    // Names the page renderers read.
    val previews: Map<String, OpenedFile> get() = opened
    val downloadingFileId: String? get() = downloadingId
    val downloadProgress: Float? get() = progress
    val failedFileIds: Set<String> get() = failedIds
}

/** A draft of the cloud item fields, as the editor hands it over. */
typealias CloudHomeworkDraft = CloudItemDraft

/** Saves an edited draft of a cloud item. */
typealias CloudItemOptions = (CloudItemDraft) -> Unit
