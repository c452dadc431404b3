/*
 * Pairing state that carries nothing but an error message string.
 */
package app.transfer

data class RecoverableError(
  val message: String,
) : PairingState
