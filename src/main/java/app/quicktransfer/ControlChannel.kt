/*
 * Carries pre-transfer control messages over short TCP connections, each holding one JSON object
 * behind a 4-byte length prefix. sendMessage writes that frame, and sendOfferDecision builds the
 * decision message on top of it. listen accepts one connection at a time, reads a frame with
 * readMessage, turns it into an offer or a decision with parse, and emits the result on messages.
 * generation and lock are shared so that a newer listen call can stop an older loop and take over
 * the port.
 */
package app.quicktransfer

import android.os.SystemClock
import app.transfer.OfferDecision
import app.transfer.OfferPurpose
import app.transfer.PeerIdentity
import app.transfer.TransferOffer
import app.transfer.TransferOfferResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.atomic.AtomicLong

/**
 * Control messages between two devices before a transfer: a sender offers a session or a batch
 * (TRANSFER_OFFER) and the receiver answers (TRANSFER_DECISION). Each message is one short TCP
 * connection to the control port 18889 carrying a length-prefixed JSON object. Received offers
 * and answers are emitted on [messages] as [TransferOffer] and [TransferOfferResult].
 */
class ControlChannel {
    /** Raised to stop the running listener. */
    val generation = AtomicLong(0L)

    /** Guards [socket]. */
    val lock = Any()

    /** The listening socket while [listen] runs. */
    @Volatile
    var socket: ServerSocket? = null

    /**
     * With no replay, a message emitted while nobody collects is lost. When collectors fall more
     * than 16 messages behind, emit suspends and the accept loop waits.
     */
    private val mutableMessages = MutableSharedFlow<Any>(extraBufferCapacity = 16)
    val messages: SharedFlow<Any> = mutableMessages.asSharedFlow()

    /** Sends [payload] to [ip]:[port]; [label] only names the message in the log. */
    fun sendMessage(ip: String, port: Int, label: String, payload: String) {
        val bytes = payload.toByteArray(Charsets.UTF_8)
        // This check runs outside runCatching, so an oversized payload throws to the caller. For
        // example, 16,385 bytes fails here, while a network failure below is only logged.
        require(bytes.size <= MAX_MESSAGE) { "控制消息超出协议限制" }
        runCatching {
            Socket().use { connection ->
                connection.connect(InetSocketAddress(ip, port), 3_000)
                connection.soTimeout = 3_000
                DataOutputStream(connection.getOutputStream()).apply {
                    // The prefix is the byte count, not the character count, and must match the
                    // readLength check in readMessage on the receiving side.
                    writeInt(bytes.size)
                    write(bytes)
                    flush()
                }
            }
        }.onFailure { Timber.tag("QuickTransfer").w(it, "control_send_failed %s", label) }
    }

    /** Answers the offer [requestId] with [decision], echoing its [nonce]. */
    suspend fun sendOfferDecision(
        targetIp: String,
        requestId: String,
        nonce: String,
        decision: OfferDecision,
        port: Int = CONTROL_PORT,
    ) = withContext(Dispatchers.IO) {
        sendMessage(
            targetIp,
            port,
            "decision",
            JSONObject().apply {
                put("v", 6)
                put("type", "TRANSFER_DECISION")
                put("requestId", requestId)
                put("nonce", nonce)
                // The receiver rebuilds the decision with OfferDecision.valueOf, so this name has
                // to be one of that enum's constants.
                put("decision", decision.name)
            }.toString()
        )
    }

    /**
     * Accepts control messages on [port] until [generation] changes or the socket is closed.
     * Malformed messages are dropped.
     */
    suspend fun listen(port: Int = CONTROL_PORT) = withContext(Dispatchers.IO) {
        // The counter is raised before the old socket is closed. The older loop's blocked accept
        // then fails and its loop condition no longer holds.
        val current = generation.incrementAndGet()
        val previous = synchronized(lock) { socket.also { socket = null } }
        runCatching { previous?.close() }
        val server = ServerSocket().apply {
            reuseAddress = true
            // If the port is still taken, bind throws before the try block, so socket stays null
            // and the exception leaves listen.
            bind(InetSocketAddress(port))
        }
        synchronized(lock) { socket = server }
        try {
            while (generation.get() == current && !server.isClosed) {
                // Any accept failure ends the loop, including the close done by a newer listen
                // call.
                val connection = runCatching { server.accept() }.getOrNull() ?: break
                connection.use {
                    // The 3-second read timeout stops one silent peer from holding up the
                    // single-threaded loop for longer than that per read.
                    it.soTimeout = 3_000
                    val message = runCatching { readMessage(it) }.getOrNull()
                    val senderIp = it.inetAddress?.hostAddress
                    val parsed = message?.let { json -> runCatching { parse(json, senderIp) }.getOrNull() }
                    if (parsed != null) mutableMessages.emit(parsed)
                }
            }
        } finally {
            // A newer listen may already have stored its own server, so socket is cleared only
            // while it still holds this one.
            synchronized(lock) { if (socket === server) socket = null }
            runCatching { server.close() }
        }
    }

    private fun readMessage(connection: Socket): JSONObject {
        val input = DataInputStream(connection.getInputStream())
        // An empty frame passes this check, but JSONObject then throws on the empty text, and
        // listen drops the message.
        val length = input.readLength(MAX_MESSAGE, "控制消息")
        val bytes = ByteArray(length).also { input.readFully(it) }
        return JSONObject(String(bytes, Charsets.UTF_8))
    }

    /**
     * A missing required field, or an unknown purpose or decision name, throws. The runCatching in
     * listen turns that into a dropped message. The explicit null returns cover a missing sender
     * address, a port outside 1..65535, a nonce outside 1..64 bytes and a malformed fingerprint.
     * The "v" field is never read.
     */
    private fun parse(json: JSONObject, senderIp: String?): Any? = when (json.optString("type")) {
        "TRANSFER_OFFER" -> TransferOffer(
            requestId = json.getString("requestId").also(PeerStore::validateId),
            sessionId = json.getString("sessionId").also(PeerStore::validateId),
            sender = PeerIdentity(
                json.getString("deviceId").also(PeerStore::validateId),
                json.getString("displayName").take(64),
                json.optString("manufacturer").take(64),
                json.optString("model").take(64),
            ),
            senderIp = senderIp ?: return null,
            senderPort = json.getInt("senderPort").takeIf { it in 1..65535 } ?: return null,
            fileCount = json.getInt("fileCount"),
            totalBytes = json.getLong("totalBytes"),
            typeSummary = json.optString("typeSummary").take(64),
            manifestDigest = json.optString("manifestDigest"),
            nonce = json.getString("nonce").takeIf { it.toByteArray().size in 1..64 } ?: return null,
            certificateFingerprint = json.getString("certificateFingerprint").takeIf(QrCodeUtil::isValidCertificate) ?: return null,
            receivedAtElapsedMs = SystemClock.elapsedRealtime(),
            purpose = OfferPurpose.valueOf(json.optString("purpose", OfferPurpose.SEND_FILES.name)),
        )
        "TRANSFER_DECISION" -> TransferOfferResult(
            json.getString("requestId"),
            json.getString("nonce"),
            OfferDecision.valueOf(json.getString("decision")),
        )
        else -> null
    }

    companion object {
        const val CONTROL_PORT = 18889
        private const val MAX_MESSAGE = 16_384
    }
}
