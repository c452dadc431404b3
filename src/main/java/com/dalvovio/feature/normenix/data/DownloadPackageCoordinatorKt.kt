/*
 * Keeps an install session only when its id is non-null, the session still exists, and the stage
 * is awaiting user confirmation or installing.
 */
@file:JvmName("DownloadPackageCoordinatorKt")

package com.dalvovio.feature.normenix.data

import model.AppInstallStatus

internal fun shouldPreserveInstallSession(
    stage: AppInstallStatus,
    sessionId: Int?,
    sessionExists: Boolean,
): Boolean {
    return sessionId != null && sessionExists && stage in setOf(
        AppInstallStatus.WAITING_FOR_USER_CONFIRMATION,
        AppInstallStatus.INSTALLING,
    )
}
