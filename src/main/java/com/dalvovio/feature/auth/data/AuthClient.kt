/*
 * Qualifier for the OkHttpClient that carries the token interceptor and authenticator.
 */
package com.dalvovio.feature.auth.data

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthClient
