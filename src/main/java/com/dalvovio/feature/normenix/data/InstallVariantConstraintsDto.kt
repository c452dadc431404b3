/*
 * Holds a variant's device constraints: ABIs, SDK bounds, density target and languages, each
 * defaulting to null or empty.
 */
package com.dalvovio.feature.normenix.data

data class InstallVariantConstraintsDto(
    val supportedAbis: List<String> = emptyList(),
    val minSdk: Int? = null,
    val maxSdk: Int? = null,
    val densityTarget: DensityTargetDto? = null,
    val languages: List<String> = emptyList(),
    val hasDefaultLanguageResources: Boolean? = null
)
