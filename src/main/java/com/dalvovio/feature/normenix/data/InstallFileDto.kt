/*
 * Describes one installable file from the server; every field is nullable and defaults to null.
 */
package com.dalvovio.feature.normenix.data

data class InstallFileDto(
    val fileId: String? = null,
    val role: String? = null,
    val splitName: String? = null,
    val downloadUrl: String? = null,
    val sha256: String? = null,
    val sizeBytes: Long? = null,
)
