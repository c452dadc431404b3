package com.dalvovio.appinspector

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import androidx.room.Room
import app.quicktransfer.ClientConnected
import app.quicktransfer.ControlChannel
import app.quicktransfer.LanDiscovery
import app.quicktransfer.PeerStore
import app.quicktransfer.QuickTransferManager
import app.quicktransfer.SenderContext
import app.quicktransfer.TlsIdentityHolder
import app.quicktransfer.TlsIdentityManager
import app.quicktransfer.TlsServerState
import app.quicktransfer.FileListCoroutine
import app.quicktransfer.handshake
import app.quicktransfer.receiveFiles
import app.quicktransfer.sendFiles
import app.transfer.DeviceInfo
import app.quicktransfer.store.TransferRepository
import app.transfer.FileType
import app.transfer.OfferDecision
import app.transfer.TransferOffer
import app.transfer.TransferFile
import app.transfer.TransferStatus
import com.dalvovio.feature.quicktransfer.data.TransferDatabase
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The other phone of a quick transfer: the app's own transfer engine (QuickTransferManager and its
 * TLS, chunk and history parts) on loopback, with its own TLS identity (files and preferences under
 * "peer") and its own in-memory history database.
 */
class TransferPeer(context: Context) {
    private val peerContext = object : ContextWrapper(context) {
        private val dir = File(context.cacheDir, "peer").apply { mkdirs() }
        override fun getNoBackupFilesDir(): File = dir
        override fun getSharedPreferences(name: String, mode: Int): SharedPreferences = super.getSharedPreferences("peer_$name", mode)
    }
    private val tls = TlsIdentityManager(peerContext)
    private val db = Room.inMemoryDatabaseBuilder(context, TransferDatabase::class.java).build()
    private val repository = TransferRepository(db.transferDao())
    val engine = QuickTransferManager(
        peerContext, LanDiscovery(peerContext, tls), TlsServerState(tls), TlsIdentityHolder(tls),
        PeerStore(repository), repository, tls,
    )
    private val control = ControlChannel()
    private var connection: Socket? = null
    private val workDir = File(context.cacheDir, "peer/work").apply { mkdirs() }

    /**
     * Listens for one receiver on 127.0.0.1 that shows [pin], as the app's sender does for a QR
     * invite, and sends [file] to it once it is connected. Returns the invite text a receiver types
     * in ("A2|ip|port|pin|name|fingerprint") and the running send.
     */
    fun sendOnInvite(file: File, mimeType: String, pin: String): Pair<String, Deferred<Unit>> {
        val scope = CoroutineScope(Dispatchers.IO)
        val connected = scope.async(start = CoroutineStart.UNDISPATCHED) { engine.events.filterIsInstance<ClientConnected>().first() }
        runBlocking { engine.startBroadcast(SenderContext(UUID.randomUUID().toString(), true, "127.0.0.1", workDir), false, pin) }
        val chunks = ((file.length() + 524287L) / 524288L).toInt()
        val entry = TransferFile(
            UUID.randomUUID().toString(), "", file.name, FileType.fromMime(mimeType, file.name), file.length(), mimeType,
            file.absolutePath, "sha256:" + repository.computeSha256(file), 0L, chunks, 0, -1, TransferStatus.PENDING,
        )
        val sending = scope.async {
            val socket = connected.await().socket
            engine.sendFiles(workDir, UUID.randomUUID().toString(), socket, listOf(entry))
        }
        val invite = listOf("A2", "127.0.0.1", engine.listenPort.toString(), pin, "peer", engine.certificateFingerprint).joinToString("|")
        return invite to sending
    }

    /**
     * Connects to the sender of [invite] ("A2|ip|port|pin|name|fingerprint", the text of its QR
     * code) as the app's receiver does and takes its first batch, then leaves.
     */
    fun receiveFromInvite(invite: String): Deferred<List<TransferFile>> = CoroutineScope(Dispatchers.IO).async {
        val (_, ip, port, pin, name) = invite.split("|")
        receiveFirstBatch(DeviceInfo(ip, name, null, ip, port.toInt(), certificateFingerprint = invite.substringAfterLast("|")), pin).also { connection?.close() }
    }

    /**
     * Waits as a receiver that a sender on the LAN finds: announces itself ("RECEIVER") on the
     * discovery port once a second, here on loopback, takes the first offer on its control port,
     * accepts it and connects to the offering sender, which checks the offer's pin, and takes its
     * first batch, staying connected for more as the app's receiver does. Two devices can't both listen on the control port 18889 of one host: the app
     * holds it, so this peer listens on another and its announcement names that one.
     */
    fun receiveOnOffer(): Deferred<List<TransferFile>> = CoroutineScope(Dispatchers.IO).async {
        val controlPort = ServerSocket(0).use { it.localPort }
        val offer = async(start = CoroutineStart.UNDISPATCHED) { control.messages.filterIsInstance<TransferOffer>().first() }
        CoroutineScope(Dispatchers.IO).launch { control.listen(controlPort) }
        val announcing = launch {
            val message = engine.lanDiscovery.buildDiscoverMessage(0, "RECEIVER", "peer", "127.0.0.1")
                .replace("\"controlPort\":18889", "\"controlPort\":$controlPort").toByteArray()
            DatagramSocket().use { socket ->
                while (true) {
                    socket.send(DatagramPacket(message, message.size, InetAddress.getLoopbackAddress(), 18887))
                    delay(1_000)
                }
            }
        }
        val received = offer.await()
        announcing.cancel()
        control.sendOfferDecision(received.senderIp, received.requestId, received.nonce, OfferDecision.ACCEPTED)
        val sender = received.sender
        receiveFirstBatch(DeviceInfo(sender.deviceId, sender.displayName, null, received.senderIp, received.senderPort, certificateFingerprint = received.certificateFingerprint), received.nonce)
    }

    /** Connects to [sender], gives [pin], receives the first batch into a folder of its own and gives the files as stored. */
    private suspend fun receiveFirstBatch(sender: DeviceInfo, pin: String): List<TransferFile> {
        val socket = checkNotNull(engine.openTlsClient(sender)) { "TLS connection refused" }
        connection = socket
        check(engine.handshake(false, socket, pin)) { "pin refused" }
        val files = FileListCoroutine(socket, engine).run()
        val sessionId = UUID.randomUUID().toString()
        engine.receiveFiles(workDir, sessionId, socket, files)
        return repository.getFiles(sessionId)
    }

    fun stop() {
        connection?.close()
        control.generation.incrementAndGet()
        control.socket?.close()
        engine.stop(true)
        db.close()
    }
}
