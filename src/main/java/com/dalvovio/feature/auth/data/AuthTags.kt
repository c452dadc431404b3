package com.dalvovio.feature.auth.data

/** Log tag for the token refresh caller. */
internal object AuthTags {
  /**
   * Set on the logger just before a refresh failure is logged.
   */
  const val REFRESH = "AuthRefresh"
}
