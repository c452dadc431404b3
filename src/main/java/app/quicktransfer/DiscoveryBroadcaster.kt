/*
 * Publishes a socket in the shared LanDiscovery state only if this instance's generation still
 * matches broadcastGeneration, then sends discovery packets until that generation changes.
 * Stopping works by changing the generation: the loop, the error reports and the final cleanup all
 * compare against it. A failure inside one round is reported and the loop goes on, while a failure
 * outside the loop ends the broadcast. The finally block always clears this broadcaster's own
 * socket and records the end event.
 */
package app.quicktransfer

import java.net.DatagramPacket
import java.net.DatagramSocket
import logging.AppLogger
import kotlinx.coroutines.delay

// Sends the discovery payload to every broadcast target once a second while its generation is current.
class DiscoveryBroadcaster(
        private val discovery: LanDiscovery,
        private val role: String,
        private val deviceId: String,
        private val localIp: String,
        private val port: Int,
        private val generation: Long
    ) {
    suspend fun start() {
            var openedSocket: DatagramSocket? = null
            try {
                val socket = discovery.createSocket(null)
                openedSocket = socket
                socket.broadcast = true
                // The generation check and the socket assignment share discovery.lock, so a socket
                // is never published after its generation has moved on; a stale one is closed
                // right here.
                val opened = synchronized(discovery.lock) {
                    if (discovery.broadcastGeneration.get() != generation) {
                        socket.close()
                        false
                    } else {
                        discovery.broadcastSocket = socket
                        true
                    }
                }
                if (!opened) return
                val payload = discovery.buildDiscoverMessage(port, role, deviceId, localIp).toByteArray()
                AppLogger.info("QuickTransfer")
                AppLogger.logWarning(role, port)
                Analytics.track(
                    "discovery_broadcast_start",
                    "role" to role,
                    "generation" to generation,
                    "targets" to discovery.getBroadcastAddresses(localIp).size
                )
                discovery.logNetworkSnapshot("broadcast_$role")
                var round = 0L
                // Because of the one-second delay, the loop notices a generation change within
                // about a second.
                while (discovery.broadcastGeneration.get() == generation) {
                    try {
                        // Targets are re-read every round so address changes on the device are
                        // picked up.
                        val targets = discovery.getBroadcastAddresses(localIp)
                        targets.forEach { address ->
                            socket.send(DatagramPacket(payload, payload.size, address, 18887))
                        }
                        // Round events fire on rounds 1, 10, 20, 30 and so on; rounds 2 to 9 are
                        // not tracked.
                        round++
                        if (round == 1L || round % 10L == 0L) {
                            Analytics.track(
                                "discovery_broadcast_round",
                                "role" to role,
                                "generation" to generation,
                                "round" to round,
                                "targets" to targets.size
                            )
                        }
                    } catch (exception: Exception) {
                        // An error after the generation changed, such as a send on a socket closed
                        // during a stop, is not reported.
                        if (discovery.broadcastGeneration.get() == generation) {
                            AppLogger.info("QuickTransfer")
                            AppLogger.logTrace()
                            Analytics.trackError(
                                "discovery_broadcast_failed",
                                exception,
                                "role" to role,
                                "generation" to generation
                            )
                        }
                    }
                    delay(1_000)
                }
            } catch (exception: Exception) {
                // As in the loop, a failure after a stop is treated as expected and not reported.
                if (discovery.broadcastGeneration.get() != generation) return
                AppLogger.info("QuickTransfer")
                AppLogger.logTrace()
                Analytics.trackError(
                    "discovery_broadcast_stopped",
                    exception,
                    "generation" to generation
                )
            } finally {
                synchronized(discovery.lock) {
                    // This is an identity check, so a newer broadcaster's socket is not cleared
                    // from the shared field.
                    if (discovery.broadcastSocket === openedSocket) {
                        discovery.broadcastSocket = null
                    }
                }
                // A failing close does not stop the end event below.
                runCatching { openedSocket?.close() }
                Analytics.track("discovery_broadcast_end", "generation" to generation)
            }
        }
    }
