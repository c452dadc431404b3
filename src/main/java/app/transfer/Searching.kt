/*
 * Pairing state that combines a selection count with the current peer list.
 */
package app.transfer

data class Searching(
  val selectedCount: Int,
  val peers: List<DeviceInfo>,
) : PairingState
