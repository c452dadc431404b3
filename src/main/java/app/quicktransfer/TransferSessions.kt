package app.quicktransfer

import android.net.Uri
import android.os.SystemClock
import app.transfer.ConnectionState
import app.transfer.ContentItem
import app.transfer.SessionRole
import app.transfer.TransferFile
import app.transfer.TransferStatus
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.Socket
import java.util.BitSet

private const val CHUNK_SIZE = 524_288

private fun chunkCount(size: Long): Int = ((size + CHUNK_SIZE - 1) / CHUNK_SIZE).toInt()

/** The batch's files bound to [sessionId], keeping each file's app metadata. */
private fun List<TransferFile>.forSession(sessionId: String): List<TransferFile> = map { file ->
    file.copy(sessionId = sessionId, totalChunks = chunkCount(file.fileSize)).also { it.metadata = file.metadata }
}

private fun QuickTransferManager.peerLabel(socket: Socket): Pair<String, String?> {
    val target = pendingTarget
    return (target?.deviceName ?: socket.inetAddress?.hostAddress ?: "") to target?.deviceModel
}

private fun QuickTransferManager.publishProgress(
    file: TransferFile,
    index: Int,
    totalFiles: Int,
    transferred: Long,
    totalSize: Long,
    startedAt: Long,
) {
    val elapsed = (SystemClock.elapsedRealtime() - startedAt).coerceAtLeast(1L)
    mutableEndpoint.value = TransferProgress(file.fileName, index + 1, totalFiles, transferred, totalSize, transferred * 1000L / elapsed)
}

private fun QuickTransferManager.openSource(file: TransferFile): InputStream {
    val path = file.localUri ?: throw IOException("文件不可读取: ${file.fileName}")
    return if (path.startsWith("content://")) {
        appContext.contentResolver.openInputStream(Uri.parse(path)) ?: throw IOException("文件不可读取: ${file.fileName}")
    } else {
        FileInputStream(File(path.removePrefix("file://")))
    }
}

/** Fills [buffer] from [input] until it is full or the stream ends; returns the bytes read. */
private fun readChunk(input: InputStream, buffer: ByteArray): Int {
    var total = 0
    while (total < buffer.size) {
        val read = input.read(buffer, total, buffer.size - total)
        if (read < 0) break
        total += read
    }
    return total
}

/**
 * Sends [files] over [socket] as one batch of session [sessionId]: the file list, then every chunk
 * of each file the receiver took, each acknowledged before the next, then the end-of-batch frame.
 * The session and its files are stored as SENDER rows; the state ends COMPLETED, or FAILED with the
 * error rethrown.
 */
suspend fun QuickTransferManager.sendFiles(cacheDir: File, sessionId: String, socket: Socket, files: List<TransferFile>) {
    // Input is not buffered here: the loops that read this socket after the batch create their own
    // readers, and bytes held in a buffer would be lost to them.
    val input = DataInputStream(socket.getInputStream())
    val output = DataOutputStream(BufferedOutputStream(socket.getOutputStream(), CHUNK_SIZE + 4096))
    val batch = files.forSession(sessionId)
    val totalSize = batch.sumOf { it.fileSize }
    val (peerName, peerModel) = peerLabel(socket)
    cacheDir.mkdirs()
    updateState(ConnectionState.TRANSFERRING)
    repository.startSession(
        ContentItem(sessionId, SessionRole.SENDER, peerName, peerModel, System.currentTimeMillis(), null, totalSize, 0L, batch.size, 0, ConnectionState.TRANSFERRING, true),
        batch
    )
    var sent = 0L
    var completed = 0
    try {
        chunkTransfer.writeEntries(output, batch)
        val accepted = FileAckReader(input, chunkTransfer).read().toSet()
        val startedAt = SystemClock.elapsedRealtime()
        val buffer = ByteArray(CHUNK_SIZE)
        batch.forEachIndexed { index, file ->
            if (file.fileId !in accepted) return@forEachIndexed
            openSource(file).use { source ->
                for (chunk in 0 until file.totalChunks) {
                    val length = readChunk(source, buffer)
                    if (length <= 0) throw IOException("文件读取不完整: ${file.fileName}")
                    chunkTransfer.writeChunk(output, file, chunk, file.totalChunks, buffer, length)
                    val ack = chunkTransfer.readResponse(input)
                    if (!ack.isAck || ack.fileId != file.fileId || ack.chunkIndex != chunk) {
                        throw IOException("接收方未确认文件分块")
                    }
                    sent += length
                    publishProgress(file, index, batch.size, sent, totalSize, startedAt)
                }
            }
            completed++
            repository.saveFiles(listOf(
                file.copy(transferredSize = file.fileSize, completedChunks = file.totalChunks, lastAckedChunk = file.totalChunks - 1, state = TransferStatus.COMPLETED)
            ))
        }
        chunkTransfer.writePeer(output, deviceIdentity.displayName, batch.count { it.fileType == app.transfer.FileType.IMAGE })
        chunkTransfer.writeFinish(output)
        repository.updateSession(sessionId, sent, completed, ConnectionState.COMPLETED, System.currentTimeMillis())
        updateState(ConnectionState.COMPLETED)
    } catch (error: Exception) {
        val state = if (error is kotlinx.coroutines.CancellationException) ConnectionState.CANCELLED else ConnectionState.FAILED
        runCatching { repository.updateSession(sessionId, sent, completed, state, System.currentTimeMillis()) }
        updateState(state)
        throw error
    }
}

/**
 * Receives the batch announced by [files] into [dir]/[sessionId]: acknowledges the list, stores
 * each verified chunk and acknowledges it, and when the sender ends the batch checks every file is
 * complete and publishes it. The session and its files are stored as RECEIVER rows; the state ends
 * COMPLETED, CANCELLED when the sender ends the connection, or FAILED with the error rethrown.
 */
suspend fun QuickTransferManager.receiveFiles(dir: File, sessionId: String, socket: Socket, files: List<TransferFile>) {
    // Unbuffered for the same reason as in sendFiles: the next file list is read by a new reader.
    val input = DataInputStream(socket.getInputStream())
    val output = DataOutputStream(BufferedOutputStream(socket.getOutputStream()))
    val baseDir = File(dir, sessionId).apply { mkdirs() }
    val batch = files.forSession(sessionId)
    val byId = batch.associateBy { it.fileId }
    val totalSize = batch.sumOf { it.fileSize }
    val (peerName, peerModel) = peerLabel(socket)
    updateState(ConnectionState.TRANSFERRING)
    repository.startSession(
        ContentItem(sessionId, SessionRole.RECEIVER, peerName, peerModel, System.currentTimeMillis(), null, totalSize, 0L, batch.size, 0, ConnectionState.TRANSFERRING, true),
        batch
    )
    val writers = batch.associate { it.fileId to PeerStore.openFiles(baseDir, it) }
    val received = batch.associate { it.fileId to BitSet(it.totalChunks) }
    var transferred = 0L
    try {
        chunkTransfer.writeList(output, ArrayList(batch.map { it.fileId }))
        val startedAt = SystemClock.elapsedRealtime()
        receive@ while (true) {
            when (val type = chunkTransfer.readHeader(input)) {
                3 -> {
                    val chunk = chunkTransfer.readEntries(input)
                    val file = byId[chunk.fileId] ?: throw IOException("收到未知文件的分块")
                    if (!chunk.isValid || chunk.totalChunks != file.totalChunks) throw IOException("文件分块校验失败，请重新接收: ${file.fileName}")
                    writers.getValue(file.fileId).writeChunk(chunk.chunkIndex, chunk.data)
                    val bits = received.getValue(file.fileId)
                    if (!bits.get(chunk.chunkIndex)) {
                        bits.set(chunk.chunkIndex)
                        transferred += chunk.data.size
                    }
                    chunkTransfer.writeStatus(output, file.fileId, chunk.chunkIndex)
                    publishProgress(file, batch.indexOf(file), batch.size, transferred, totalSize, startedAt)
                }
                5 -> {
                    input.readInt()
                    break@receive
                }
                6 -> {
                    input.readUTF()
                    input.readInt()
                }
                255 -> input.readInt()
                10 -> {
                    input.readInt()
                    writers.values.forEach { it.close() }
                    repository.updateSession(sessionId, transferred, 0, ConnectionState.CANCELLED, System.currentTimeMillis())
                    updateState(ConnectionState.CANCELLED)
                    mutableEvents.emit(ErrorEvent("发送方已取消本次传输"))
                    return
                }
                else -> throw IllegalStateException("Unexpected message type $type during transfer")
            }
        }
        writers.values.forEach { it.close() }
        batch.forEach { file ->
            if (received.getValue(file.fileId).cardinality() != file.totalChunks) throw IOException("文件未完整接收: ${file.fileName}")
            // The data file may be longer than the file when an earlier attempt wrote past the end.
            java.io.RandomAccessFile(File(baseDir, "${file.fileId}.data"), "rw").use { it.setLength(file.fileSize) }
        }
        val completed = finalizeFiles(baseDir, batch)
        repository.saveFiles(completed)
        repository.updateSession(sessionId, transferred, completed.size, ConnectionState.COMPLETED, System.currentTimeMillis())
        updateState(ConnectionState.COMPLETED)
    } catch (error: Exception) {
        writers.values.forEach { it.close() }
        val state = if (error is kotlinx.coroutines.CancellationException) ConnectionState.CANCELLED else ConnectionState.FAILED
        runCatching { repository.updateSession(sessionId, transferred, 0, state, System.currentTimeMillis()) }
        updateState(state)
        throw error
    }
}
