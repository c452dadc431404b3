package com.dalvovio.appinspector

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import androidx.room.Room
import app.quicktransfer.ClientConnected
import app.quicktransfer.DiscoveryBroadcaster2
import app.quicktransfer.PeerStore
import app.quicktransfer.QuickTransferManager
import app.quicktransfer.SenderContext
import app.quicktransfer.TlsIdentityHolder
import app.quicktransfer.TlsIdentityManager
import app.quicktransfer.TlsServerState
import app.quicktransfer.sendFiles
import app.quicktransfer.store.TransferRepository
import app.transfer.FileType
import app.transfer.TransferFile
import app.transfer.TransferStatus
import com.dalvovio.feature.quicktransfer.data.TransferDatabase
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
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
        peerContext, DiscoveryBroadcaster2(peerContext, tls), TlsServerState(tls), TlsIdentityHolder(tls),
        PeerStore(repository), repository, tls,
    )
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

    fun stop() {
        engine.stop(true)
        db.close()
    }
}
