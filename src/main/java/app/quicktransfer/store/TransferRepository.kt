package app.quicktransfer.store

import app.transfer.ConnectionState
import app.transfer.ContentItem
import app.transfer.TransferFile
import kotlinx.coroutines.flow.Flow
import java.io.File
import java.security.MessageDigest

/**
 * Transfer history and checksums. Sessions and their files are written through [dao]; deleting a
 * session removes its file rows first, then the session row.
 */
class TransferRepository(val dao: TransferDaoImpl) {

    /** Sessions, newest first. */
    fun sessions(): Flow<List<ContentItem>> = dao.observeSessions()

    /** Files stored for one session. */
    fun observeFiles(sessionId: String): Flow<List<TransferFile>> = dao.observeFiles(sessionId)

    suspend fun getFiles(sessionId: String): List<TransferFile> = dao.getFiles(sessionId)

    /** Stores a new session row and its files. */
    suspend fun startSession(session: ContentItem, files: List<TransferFile>) {
        dao.insertSession(session)
        if (files.isNotEmpty()) dao.insertFiles(files)
    }

    suspend fun saveFiles(files: List<TransferFile>) {
        if (files.isNotEmpty()) dao.insertFiles(files)
    }

    suspend fun updateSession(
        sessionId: String,
        transferredSize: Long,
        completedFileCount: Int,
        state: ConnectionState,
        endTime: Long?,
    ) {
        dao.updateSessionProgress(sessionId, endTime, transferredSize, completedFileCount, state)
    }

    /** Deletes one session: its file rows, then its row. */
    suspend fun processSession(sessionId: String) {
        dao.deleteFilesOfSession(sessionId)
        dao.deleteSession(sessionId)
    }

    /** Deletes several sessions: their file rows, then their rows. */
    suspend fun processSessions(sessionIds: List<String>) {
        if (sessionIds.isEmpty()) return
        dao.deleteFilesOfSessions(sessionIds)
        dao.deleteSessions(sessionIds)
    }

    /** Lowercase hex SHA-256 of a whole file, read in 64 KiB blocks. */
    fun computeSha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().buffered().use { input ->
            val buffer = ByteArray(65_536)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().toHex()
    }

    companion object {
        /** Lowercase hex SHA-256 of the first [length] bytes of [chunk]. */
        fun chunkHash(length: Int, chunk: ByteArray): String {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(chunk, 0, length)
            return digest.digest().toHex()
        }

        private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
    }
}
