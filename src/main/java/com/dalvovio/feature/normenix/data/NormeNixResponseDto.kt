/*
 * Response envelope holding a status code, an optional message and an optional app-list payload.
 */
package com.dalvovio.feature.normenix.data

data class NormeNixResponseDto(
    val code: Int,
    val message: String?,
    val data: DownloadAppListDto?,
)
