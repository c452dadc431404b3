/*
 * Pairing state that holds the chosen peer together with the selection count.
 */
package app.transfer

data class TargetSelected(
  val selectedCount: Int,
  val peer: DeviceInfo,
) : PairingState
