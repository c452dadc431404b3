package app.homework.ui

import android.graphics.Bitmap
import app.account.store.CloudUploadTask
import com.dalvovio.feature.homework.cloud.CloudItem

/** A cloud item as the homework box lists it. */
typealias StoredHomeworkRecord = CloudItem

/** Which items the homework box shows. */
enum class NormeNixItemCallback { ALL, PENDING, COMPLETED }

/**
 * State of the homework box: the signed-in user's cloud items with their covers and labels, the
 * files waiting to be uploaded, and the files picked for the next import.
 */
data class HomeworkBoxState(
    /** True once the first list of the current account has been read. */
    val loaded: Boolean = false,
    /** True while a user is signed in, which the cloud box needs. */
    val enabled: Boolean = false,
    val items: List<CloudItem> = emptyList(),
    val loading: Boolean = false,
    val error: String? = null,
    val imported: Boolean = false,
    val thumbnails: Map<String, Bitmap> = emptyMap(),
    val labels: Map<String, String> = emptyMap(),
    val tasks: List<CloudUploadTask> = emptyList(),
    val pendingImports: List<HomeworkBoxItem> = emptyList(),
    val isPreparingImport: Boolean = false,
    val isImporting: Boolean = false,
    val importMessage: String? = null,
    /** True once the import screen is done, after a saved import or an abandoned one. */
    val importSucceeded: Boolean? = null,
) {
    val cloudEnabled: Boolean get() = enabled
    val isLoading: Boolean get() = loading
    val isBusy: Boolean get() = loading || isPreparingImport || isImporting
    val hasFailed: Boolean get() = tasks.any { it.status == "failed" }
    val isUploading: Boolean get() = tasks.any { it.status == "pending" || it.status == "saving" }
}

/** The upload part of the homework box state. */
typealias CloudUploadState = HomeworkBoxState
