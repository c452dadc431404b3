/*
 * Two shared function objects chosen by kind: kind 0 tests whether a NetworkInterface is up and
 * not loopback, and any other kind formats a number's low byte as two lowercase hex digits.
 */
package ralretor.probe

import java.net.NetworkInterface

internal class InterfaceMapper private constructor(private val kind: Int) : (Any?) -> Any? {
    companion object {
        val isUpNonLoopback = InterfaceMapper(0)
        val hexFormatter = InterfaceMapper(1)
    }

    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> (value as NetworkInterface).let { networkInterface ->
            networkInterface.isUp && !networkInterface.isLoopback
        }

        else -> "%02x".format((value as Number).toByte())
    }
}
