/*
 * Holds a density bucket with a dpi range (minimum inclusive, maximum exclusive); every field may
 * be null.
 */
package com.dalvovio.feature.normenix.data

data class DensityTargetDto(
    val bucket: String? = null,
    val minDpiInclusive: Int? = null,
    val maxDpiExclusive: Int? = null
)
