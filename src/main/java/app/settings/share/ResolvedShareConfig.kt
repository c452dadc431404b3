/*
 * Bundles a share config with flags about its origin and the time it was fetched.
 */
package app.settings.share

import com.dalvovio.feature.settings.share.AppShareConfig

data class ResolvedShareConfig(
    val config: AppShareConfig,
    // 为 true 时表示所用配置并非本次远程拉取的结果。
    val usingFallback: Boolean,
    val trustworthyVersionFields: Boolean,
    val fetchedAt: Long,
)
