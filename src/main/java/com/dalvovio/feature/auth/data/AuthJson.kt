/*
 * Qualifier selecting the Moshi instance built for the auth network stack.
 */
package com.dalvovio.feature.auth.data

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthJson
