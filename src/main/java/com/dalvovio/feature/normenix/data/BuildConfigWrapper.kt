package com.dalvovio.feature.normenix.data

import app.coroutine.VersionCheckConfig

/** The app's version as the build reports it (sent as X-App-Version headers). */
internal object BuildConfigWrapper {
    const val versionName: String = VersionCheckConfig.VERSION_NAME
    const val versionCode: Int = VersionCheckConfig.VERSION_CODE
}
