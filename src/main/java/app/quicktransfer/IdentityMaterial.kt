/*
 * Pairs a KeyStore with the CharArray password used to open it.
 */
package app.quicktransfer

import java.security.KeyStore

data class IdentityMaterial(
    val keyStore: KeyStore,
    val password: CharArray
)
