/*
 * Qualifier for the AuthApi that is built on the plain refresh client.
 */
package com.dalvovio.feature.auth.data

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthRefreshApi
