package app.account.store

/** A file waiting to be saved into the cloud, as the upload list shows it. */
data class CloudUploadTask(
    val id: String,
    val label: String,
    val childNickname: String?,
    val subject: String?,
    val createdAt: Long,
    val status: String,
    val sizeBytes: Long,
)

typealias CloudFileSelection = CloudUploadTask
