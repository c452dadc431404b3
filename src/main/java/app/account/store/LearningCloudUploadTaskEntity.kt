/*
 * Holds one stored upload task: its owner, source file path and size, state text, expiry and
 * update times, and optional remote identifiers.
 */
package app.account.store

data class LearningCloudUploadTaskEntity(
    val taskId: String,
    val userId: String,
    val itemId: String,
    val displayName: String,
    val mimeType: String,
    val sourcePath: String,
    val sizeBytes: Long,
    val state: String,
    val expiresAt: Long,
    val updatedAt: Long,
    val legacyItemId: String?,
    val remoteFileId: String?,
    val checksum: String?,
    val putCompleted: Boolean,
)
