package app.quicktransfer

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import app.transfer.ChecksumUtil
import app.transfer.DeviceInfo
import app.transfer.PeerIdentity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.util.concurrent.atomic.AtomicLong

/**
 * LAN discovery over UDP broadcast on port 18887. Each side announces itself
 * ("APITR2_DISCOVER|role|port|deviceId|deviceName|{json}") once a second through a
 * [DiscoveryBroadcaster] and listens for the other role through a [DiscoveryListener]; devices seen
 * in the last six seconds are kept in [devices].
 */
class LanDiscovery(
    private val context: Context,
    private val tlsIdentity: TlsIdentityManager,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var broadcastJob: Job? = null
    private var listenJob: Job? = null

    /** Guards the two sockets below against a stale loop replacing a newer loop's socket. */
    val lock = Any()

    /** Raised to stop the running broadcaster; a broadcaster runs only while its value is current. */
    val broadcastGeneration = AtomicLong(0L)

    /** Raised to stop the running listener. */
    val receiveGeneration = AtomicLong(0L)

    /** Socket of the running broadcaster. */
    @Volatile
    var broadcastSocket: DatagramSocket? = null

    /** Socket of the running listener, bound to port 18887. */
    @Volatile
    var receiveSocket: DatagramSocket? = null

    /** Devices of the wanted role heard recently, in the order they were first seen. */
    val devices = MutableStateFlow<List<DeviceInfo>>(emptyList())

    val discoveryState: StateFlow<List<DeviceInfo>> get() = devices

    @Volatile
    private var localDeviceId: String = ChecksumUtil.localDeviceId()

    @Volatile
    private var deviceName: String? = null

    /** Name, maker and model this device announces. */
    fun localIdentity(): PeerIdentity {
        val name = deviceName
            ?: runCatching { Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME) }.getOrNull()
            ?: Build.MODEL
        return PeerIdentity(localDeviceId, name.ifBlank { Build.MODEL ?: "Android" }, Build.MANUFACTURER.orEmpty(), Build.MODEL.orEmpty())
    }

    /** A UDP socket with address reuse, bound to [port] or to any free port when null. */
    fun createSocket(port: Int?): DatagramSocket = DatagramSocket(null).apply {
        reuseAddress = true
        bind(InetSocketAddress(port ?: 0))
    }

    /** The IPv4 address of this device on the active network, or on any up, non-loopback interface. */
    fun getLocalAddress(): String? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val fromActive = runCatching {
            manager?.getLinkProperties(manager.activeNetwork)?.linkAddresses
                ?.firstOrNull { it.isUsableIpv4() && !it.address.isLoopbackAddress }
                ?.hostAddress()
        }.getOrNull()
        if (fromActive != null) return fromActive
        return runCatching {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { it.isUp && !it.isLoopback }
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
                ?.hostAddress
        }.getOrNull()
    }

    /** Directed broadcast addresses of the network holding [localIp], then the limited broadcast. */
    fun getBroadcastAddresses(localIp: String): List<InetAddress> {
        val targets = LinkedHashSet<InetAddress>()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        runCatching {
            manager?.getLinkProperties(manager.activeNetwork)?.linkAddresses
                ?.filter { it.isUsableIpv4() && it.hostAddress() == localIp }
                ?.mapNotNullTo(targets) { it.broadcastAddress() }
        }
        runCatching {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { it.isUp && !it.isLoopback }
                .flatMap { it.interfaceAddresses }
                .filter { it.address?.hostAddress == localIp }
                .mapNotNullTo(targets) { it.broadcast }
        }
        targets.add(InetAddress.getByName("255.255.255.255"))
        return targets.toList()
    }

    /** Logs the interfaces and addresses seen now, labelled with where discovery started. */
    fun logNetworkSnapshot(label: String) {
        val snapshot = runCatching {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { it.isUp }
                .joinToString { nif -> nif.name + nif.interfaceAddresses.joinToString(prefix = "[", postfix = "]") { "${it.address?.hostAddress}/${it.networkPrefixLength}" } }
        }.getOrDefault("unavailable")
        Timber.tag("QuickTransfer").d("network_snapshot %s: %s", label, snapshot)
    }

    /** The announcement of this device in [role], offering TCP [port]. */
    fun buildDiscoverMessage(port: Int, role: String, deviceId: String, localIp: String): String {
        val identity = localIdentity()
        val extra = JSONObject().apply {
            put("ip", localIp)
            put("model", identity.model)
            put("manufacturer", identity.manufacturer)
            put("controlPort", ControlChannel.CONTROL_PORT)
            put("protocolVersion", 2)
            put("certificateFingerprint", runCatching { tlsIdentity.fingerprint }.getOrNull() ?: "")
        }
        val name = identity.displayName.replace('|', ' ').take(64)
        return "APITR2_DISCOVER|$role|$port|$deviceId|$name|$extra"
    }

    /**
     * Reads an announcement split into six parts. [ip] is the packet's source; [port] stands in for
     * an announced port that cannot be read. Returns null for anything malformed.
     */
    fun parseDiscoverMessage(parts: List<String>, ip: String?, port: Int): LanDeviceMessage? {
        if (parts.size != 6 || ip == null) return null
        val role = parts[1].takeIf { it == "SENDER" || it == "RECEIVER" } ?: return null
        val announcedPort = parts[2].toIntOrNull()?.takeIf { it in 1..65535 } ?: port
        val deviceId = parts[3].takeIf { PeerStore.ID_PATTERN.matches(it) } ?: return null
        val deviceName = parts[4].trim().takeIf { it.isNotEmpty() && it.length <= 64 } ?: return null
        return if (parts[0] == "APITR2_DISCOVER") {
            val extra = runCatching { JSONObject(parts[5]) }.getOrNull() ?: return null
            LanDeviceMessage(
                role = role,
                deviceName = deviceName,
                model = extra.optString("model").take(64),
                ip = ip,
                port = announcedPort,
                deviceId = deviceId,
                manufacturer = extra.optString("manufacturer").takeIf { it.isNotBlank() }?.take(64),
                controlPort = extra.optInt("controlPort", ControlChannel.CONTROL_PORT).takeIf { it in 1..65535 } ?: ControlChannel.CONTROL_PORT,
                protocolVersion = extra.optInt("protocolVersion", 2),
                certificateFingerprint = extra.optString("certificateFingerprint").takeIf(QrCodeUtil::isValidCertificate),
            )
        } else {
            LanDeviceMessage(role, deviceName, parts[5].take(64), ip, announcedPort, deviceId, null, ControlChannel.CONTROL_PORT, 1, null)
        }
    }

    /** Answers one announcement directly, so the announcing device learns about this one. */
    fun sendDiscoverPacket(socket: DatagramSocket, address: InetAddress, role: String, localIp: String, port: Int) {
        val payload = buildDiscoverMessage(port, role, localDeviceId, localIp).toByteArray()
        runCatching { socket.send(DatagramPacket(payload, payload.size, address, 18887)) }
    }

    /** Drops devices not heard from in the last six seconds. */
    fun pruneExpiredDevices() {
        val now = SystemClock.elapsedRealtime()
        val current = devices.value
        val kept = current.filter { now - it.lastSeenAt <= 6_000L }
        if (kept.size != current.size) devices.value = kept
    }

    /** Listens for devices announcing [targetRole] until the listener generation changes. */
    suspend fun run(deviceId: String, port: Int, targetRole: String) {
        localDeviceId = deviceId
        val generation = receiveGeneration.incrementAndGet()
        val localRole = if (targetRole == "RECEIVER") "SENDER" else "RECEIVER"
        kotlinx.coroutines.coroutineScope {
            with(DiscoveryListener(this@LanDiscovery, targetRole, generation, port, localRole)) { listen() }
        }
    }

    /** Announces this device in [role] from [localIp] until the broadcaster generation changes. */
    suspend fun run(deviceId: String, port: Int, localIp: String?, role: String) {
        localDeviceId = deviceId
        val ip = localIp ?: getLocalAddress() ?: return
        val generation = broadcastGeneration.incrementAndGet()
        DiscoveryBroadcaster(this, role, deviceId, ip, port, generation).start()
    }

    /** Restarts discovery for a device in [deviceType]: announce it and look for the other role. */
    fun restartBroadcast(localDeviceId: String, tcpPort: Int, deviceType: String) {
        restart(localDeviceId, tcpPort, deviceType)
    }

    /** As [restartBroadcast], announcing [deviceName]. */
    fun restartReceive(localDeviceId: String, port: Int, deviceName: String, role: String) {
        this.deviceName = deviceName.takeIf { it.isNotBlank() }
        restart(localDeviceId, port, role)
    }

    private fun restart(deviceId: String, port: Int, role: String) {
        pause()
        val targetRole = if (role == "RECEIVER") "SENDER" else "RECEIVER"
        broadcastJob = scope.launch { run(deviceId, port, null, role) }
        listenJob = scope.launch { run(deviceId, port, targetRole) }
    }

    /** Stops both loops and closes their sockets; the devices found so far stay listed. */
    fun pause() {
        broadcastGeneration.incrementAndGet()
        receiveGeneration.incrementAndGet()
        val sockets = synchronized(lock) {
            listOfNotNull(broadcastSocket, receiveSocket).also {
                broadcastSocket = null
                receiveSocket = null
            }
        }
        sockets.forEach { runCatching { it.close() } }
        broadcastJob?.cancel()
        listenJob?.cancel()
        broadcastJob = null
        listenJob = null
    }

    /** Stops discovery and forgets the devices found. */
    fun stop() {
        pause()
        devices.value = emptyList()
    }
}
