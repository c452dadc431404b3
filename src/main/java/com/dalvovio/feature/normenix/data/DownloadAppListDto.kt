/*
 * Groups an update timestamp, an optional notice and the app items; items defaults to an empty
 * list.
 */
package com.dalvovio.feature.normenix.data

data class DownloadAppListDto(
    val updatedAt: Long? = null,
    val notice: String? = null,
    val items: List<DownloadAppItemDto> = emptyList()
)
