/*
 * Qualifier for the OkHttpClient that has timeouts only, with no interceptor or authenticator.
 */
package com.dalvovio.feature.auth.data

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthRefreshClient
