package com.dalvovio.feature.homework.cloud

/** Body of a new cloud item; the files follow as upload tasks. */
data class CreateCloudItemRequest(
    val title: String,
    val receivedAt: Long,
    val attachmentCount: Int,
    val childNickname: String?,
    val subject: String?,
)

/** Edited fields of an item; the revision travels in the If-Match header. */
data class UpdateCloudItemRequest(
    val title: String,
    val childNickname: String?,
    val subject: String,
    val status: String,
    val receivedAt: Long,
)

/** Asks for a pre-signed URL to PUT one file of an item. */
data class UploadUrlRequest(
    val itemId: String,
    val fileName: String,
    val mimeType: String,
    val sizeBytes: Long,
    val sha256: String,
    val sortOrder: Int?,
)

/** The file id reserved for an upload and the URL the file is PUT to. */
data class UploadUrlData(
    val fileId: String,
    val uploadUrl: String,
)
