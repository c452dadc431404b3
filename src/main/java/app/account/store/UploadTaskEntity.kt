package app.account.store

/**
 * One row of learning_cloud_upload_tasks: a file copied to the app's temp folder and waiting to
 * be uploaded into its cloud item. expiresAt and updatedAt are epoch milliseconds.
 */
data class UploadTaskEntity(
    @JvmField val taskId: String,
    @JvmField val userId: String,
    @JvmField val itemId: String,
    @JvmField val displayName: String,
    @JvmField val mimeType: String,
    @JvmField val sourcePath: String,
    @JvmField val sizeBytes: Long,
    @JvmField val state: String,
    @JvmField val expiresAt: Long,
    @JvmField val updatedAt: Long,
    @JvmField val legacyItemId: String? = null,
    @JvmField val remoteFileId: String? = null,
    @JvmField val checksum: String? = null,
    @JvmField val putCompleted: Boolean = false,
)
