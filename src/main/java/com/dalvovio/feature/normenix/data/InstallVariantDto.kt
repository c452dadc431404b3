/*
 * One install variant: its id, constraints, size and files, each defaulting to null or empty.
 */
package com.dalvovio.feature.normenix.data

data class InstallVariantDto(
    val variantId: String? = null,
    val constraints: InstallVariantConstraintsDto? = null,
    val totalSizeBytes: Long? = null,
    val files: List<InstallFileDto> = emptyList()
)
