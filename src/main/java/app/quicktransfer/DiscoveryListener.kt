/*
 * Listens for UDP discovery announcements while this listener's generation is still current, and
 * merges matching peers into the manager's shared device list. listen claims the manager's
 * receive-socket slot under manager.lock only if receiveGeneration still equals its own
 * generation. When that counter changes elsewhere, the loop exits within one receive timeout. Each
 * datagram is filtered by prefix, parsed by the manager, rejected if it comes from the local IP or
 * has another role, and then inserted or replaced by deviceId with a fresh timestamp. Expired
 * devices are pruned after every packet or timeout, and the finally block frees the slot only if
 * it still holds this socket.
 */
package app.quicktransfer

import android.os.SystemClock
import logging.AppLogger
import app.transfer.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.SocketTimeoutException

class DiscoveryListener(
    private val manager: LanDiscovery,
    private val targetRole: String,
    private val generation: Long,
    private val port: Int,
    private val localRole: String
) {
    suspend fun CoroutineScope.listen() {
        var socket: DatagramSocket? = null

        try {
            // Using run lets the stale-generation case leave through return@run while still
            // passing through the outer finally for cleanup and the end event.
            run {
                socket = manager.createSocket(18887)
                socket.broadcast = true
                // The one-second timeout makes receive throw SocketTimeoutException regularly, so
                // the loop can recheck the generation and prune even when no traffic arrives.
                socket.soTimeout = 1000

                var registered = false
                // The generation is checked and the socket published in one locked step, so a
                // listener whose generation was superseded closes its socket instead of
                // overwriting a newer listener's socket.
                synchronized(manager.lock) {
                    if (manager.receiveGeneration.get() != generation) {
                        socket.close()
                    } else {
                        manager.receiveSocket = socket
                        registered = true
                    }
                }
                if (!registered) return@run

                val localIp = manager.getLocalAddress()
                val buffer = ByteArray(1024)
                AppLogger.tag("QuickTransfer")
                AppLogger.logWarning(18887, targetRole)
                AnalyticsTracker.track(
                    "discovery_listen_start",
                    "generation" to generation,
                    "targetRole" to targetRole,
                    "wifiIpAvailable" to (localIp != null)
                )
                manager.logNetworkSnapshot("listen_$targetRole")
                var discoveryCount = 0L
                // Ends once another caller changes receiveGeneration; the change is noticed after
                // the current receive returns or times out.
                while (manager.receiveGeneration.get() == generation) {
                    try {
                        val packet = DatagramPacket(buffer, buffer.size)
                        socket.receive(packet)
                        val message = String(packet.data, 0, packet.length, Charsets.UTF_8)
                        if (!message.startsWith("APITR_DISCOVER") && !message.startsWith("APITR2_DISCOVER")) {
                            manager.pruneExpiredDevices()
                            continue
                        }
                        // With limit 6, any pipes after the fifth separator stay in the last part,
                        // so "a|b|c|d|e|f|g" yields "f|g" as the sixth element.
                        val parts = message.split("|", limit = 6)
                        val device = manager.parseDiscoverMessage(parts, packet.address.hostAddress, port)
                        if (device == null) {
                            manager.pruneExpiredDevices()
                            continue
                        }
                        discoveryCount += 1
                        // Samples the analytics event at counts 1, 10, 20, 30 and so on, instead
                        // of sending it for every valid announcement.
                        if (discoveryCount == 1L || discoveryCount % 10L == 0L) {
                            AnalyticsTracker.track(
                                "discovery_announcement_received",
                                "generation" to generation,
                                "count" to discoveryCount,
                                "role" to device.role,
                                "targetRole" to targetRole
                            )
                        }
                        // When we are looking for receivers and a receiver announces itself, we
                        // send our own announcement straight back to its address; this happens
                        // before the self and role filters below.
                        if (device.role == "RECEIVER" && targetRole == "RECEIVER" && localIp != null) {
                            manager.sendDiscoverPacket(socket, packet.address, localRole, localIp, port)
                        }
                        // Drops our own broadcasts that loop back to this socket.
                        if (device.ip == localIp) {
                            AppLogger.tag("QuickTransfer")
                            AppLogger.logWarning(device.role)
                            manager.pruneExpiredDevices()
                            continue
                        }
                        if (device.role != targetRole) {
                            AppLogger.tag("QuickTransfer")
                            AppLogger.logWarning(device.role, targetRole)
                            manager.pruneExpiredDevices()
                            continue
                        }
                        // A blank model is stored as null.
                        val model = if (device.model.isNotEmpty()) device.model else null
                        val now = SystemClock.elapsedRealtime()
                        val newDevice = DeviceInfo(
                            device.deviceId,
                            device.deviceName,
                            model,
                            device.ip,
                            device.port,
                            device.role,
                            device.manufacturer,
                            device.protocolVersion,
                            device.controlPort,
                            now,
                            device.certificateFingerprint
                        )
                        // This works on a copy of the list: a new deviceId is appended, and a
                        // known one is replaced in place, keeping its position but refreshing its
                        // last-seen time.
                        val current = manager.devices.value.toMutableList()
                        val idx = current.indexOfFirst { it.deviceId == newDevice.deviceId }
                        if (idx < 0) {
                            current.add(newDevice)
                            AppLogger.tag("QuickTransfer")
                            AppLogger.logWarning(device.role, device.protocolVersion)
                            AnalyticsTracker.track(
                                "discovery_device_added",
                                "generation" to generation,
                                "role" to device.role,
                                "protocol" to device.protocolVersion,
                                "deviceCount" to current.size
                            )
                        } else {
                            current[idx] = newDevice
                        }
                        // Publishes the whole new list at once rather than changing the shared
                        // list in place.
                        manager.devices.value = current
                        manager.pruneExpiredDevices()
                    } catch (e: SocketTimeoutException) {
                        // expected poll timeout
                        manager.pruneExpiredDevices()
                    } catch (e: Exception) {
                        // Failures are reported only while this generation is current; once it has
                        // moved on, they are treated as part of shutdown.
                        if (manager.receiveGeneration.get() == generation) {
                            AppLogger.tag("QuickTransfer")
                            AppLogger.logTrace()
                            AnalyticsTracker.trackError("discovery_receive_failed", e, "generation" to generation)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            if (manager.receiveGeneration.get() == generation) {
                AppLogger.tag("QuickTransfer")
                AppLogger.logTrace()
                AnalyticsTracker.trackError("discovery_listen_failed", e, "generation" to generation)
            }
        } finally {
            synchronized(manager.lock) {
                // The identity check leaves a newer listener's registered socket untouched.
                if (manager.receiveSocket === socket) {
                    manager.receiveSocket = null
                }
            }
            // Wrapped in runCatching because the socket may be null, may have been closed during
            // registration, or may already be closed.
            runCatching { socket?.close() }
            AnalyticsTracker.track("discovery_listen_end", "generation" to generation)
        }
    }
}
