package app.quicktransfer.store

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import app.database.queries.SharedWriteStatement
import app.transfer.ConnectionState
import app.transfer.ContentItem
import app.transfer.TransferFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.concurrent.Callable

/**
 * Data access of transfer.db (transfer_sessions, transfer_files, favorite_devices), in the shape
 * Room generates: shared statements and insert adapters built once, queries run through
 * [TransferQuery], deletes through [DeleteByIdTask] and [DeleteByIdsTask].
 */
class TransferDaoImpl(@JvmField val database: RoomDatabase) {
    @JvmField
    val contentItemInsertAdapter = TransferInsertAdapter(database, 0)

    @JvmField
    val fileInsertAdapter = TransferInsertAdapter(database, 1)

    /** DELETE FROM transfer_sessions WHERE sessionId = ? */
    @JvmField
    val firstDeleteStatement = SharedWriteStatement(database, 10)

    /** DELETE FROM transfer_files WHERE sessionId = ? */
    @JvmField
    val secondDeleteStatement = SharedWriteStatement(database, 12)

    private val sessionProgressStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String =
            "UPDATE transfer_sessions SET endTime = ?, transferredSize = ?, completedFileCount = ?, state = ? WHERE sessionId = ?"
    }

    suspend fun insertSession(item: ContentItem) {
        CoroutinesRoom.execute(database, true, Callable {
            database.runInTransaction { contentItemInsertAdapter.insert(item) }
        })
    }

    suspend fun insertFiles(files: List<TransferFile>) {
        CoroutinesRoom.execute(database, true, Callable {
            database.runInTransaction { fileInsertAdapter.insert(files) }
        })
    }

    suspend fun updateSessionProgress(
        sessionId: String,
        endTime: Long?,
        transferredSize: Long,
        completedFileCount: Int,
        state: ConnectionState,
    ) {
        CoroutinesRoom.execute(database, true, Callable {
            val statement = sessionProgressStatement.acquire()
            try {
                if (endTime == null) statement.bindNull(1) else statement.bindLong(1, endTime)
                statement.bindLong(2, transferredSize)
                statement.bindLong(3, completedFileCount.toLong())
                statement.bindString(4, state.name)
                statement.bindString(5, sessionId)
                database.runInTransaction { statement.executeUpdateDelete() }
            } finally {
                sessionProgressStatement.release(statement)
            }
        })
    }

    /** Sessions, newest first; a new list is emitted whenever transfer_sessions changes. */
    fun observeSessions(): Flow<List<ContentItem>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transfer_sessions ORDER BY startTime DESC", 0)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.createFlow(database, false, arrayOf("transfer_sessions"), TransferQuery(this, query, 0))
            .map { it as List<ContentItem> }
    }

    /** Files of one session, read once. */
    suspend fun getFiles(sessionId: String): List<TransferFile> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transfer_files WHERE sessionId = ?", 1)
        query.bindString(1, sessionId)
        val signal = createCancellationSignal()
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, signal, TransferQuery(this, query, 1)) as List<TransferFile>
    }

    /** Files of one session; a new list is emitted whenever transfer_files changes. */
    fun observeFiles(sessionId: String): Flow<List<TransferFile>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transfer_files WHERE sessionId = ?", 1)
        query.bindString(1, sessionId)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.createFlow(database, false, arrayOf("transfer_files"), TransferQuery(this, query, 2))
            .map { it as List<TransferFile> }
    }

    suspend fun deleteSession(sessionId: String) {
        CoroutinesRoom.execute(database, true, DeleteByIdTask(this, sessionId, 0))
    }

    suspend fun deleteFilesOfSession(sessionId: String) {
        CoroutinesRoom.execute(database, true, DeleteByIdTask(this, sessionId, 1))
    }

    suspend fun deleteSessions(sessionIds: List<String>) {
        CoroutinesRoom.execute(database, true, DeleteByIdsTask(this, sessionIds, 0))
    }

    suspend fun deleteFilesOfSessions(sessionIds: List<String>) {
        CoroutinesRoom.execute(database, true, DeleteByIdsTask(this, sessionIds, 1))
    }
}
