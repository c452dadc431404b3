package app.database.queries

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import deeplink.DeepLinkForm
import java.util.UUID
import java.util.concurrent.Callable

/**
 * Data access of deep_link_history, in the shape Room generates: adapters and shared statements
 * built once, writes run through [TransactionCallable] and [DeleteByIdCallable], the history query
 * through [HistoryQueryCallable] (see [DeepLinkHistoryQuery]).
 */
class DeepLinkDaoHolder(@JvmField val database: RoomDatabase) {
    /** INSERT OR REPLACE into deep_link_history. */
    @JvmField
    val insertAdapter = EntityInsertAdapter(database, 0)

    /** DELETE FROM deep_link_history WHERE id = ? */
    @JvmField
    val deleteAdapter = EntityDeleteOrUpdateAdapter(database, 0)

    /** Keeps only the newest ? rows by updatedAt. */
    @JvmField
    val writeStatement = SharedWriteStatement(database, 1)

    /** DELETE FROM deep_link_history */
    @JvmField
    val clearStatement = SharedWriteStatement(database, 0)

    suspend fun upsert(entity: DeepLinkHistoryEntity) {
        CoroutinesRoom.execute(database, true, TransactionCallable(this, entity, 0))
    }

    suspend fun delete(entity: DeepLinkHistoryEntity) {
        CoroutinesRoom.execute(database, true, TransactionCallable(this, entity, 1))
    }

    /** Deletes all but the newest [limit] rows. */
    suspend fun trimTo(limit: Int) {
        CoroutinesRoom.execute(database, true, DeleteByIdCallable(this, limit))
    }

    suspend fun deleteAll() {
        CoroutinesRoom.execute(database, true, Callable {
            val statement = clearStatement.acquire()
            try {
                database.runInTransaction { statement.executeUpdateDelete() }
            } finally {
                clearStatement.release(statement)
            }
        })
    }

    /**
     * Stores one attempt. The same url, action and package keep one row, which the newest attempt
     * replaces; only the newest [HISTORY_LIMIT] rows are kept.
     */
    suspend fun saveRecord(form: DeepLinkForm, result: String, now: Long) {
        val key = "${form.action}\n${form.packageName}\n${form.url}"
        upsert(
            DeepLinkHistoryEntity(
                id = UUID.nameUUIDFromBytes(key.toByteArray()).toString(),
                url = form.url,
                action = form.action,
                packageName = form.packageName,
                browsableEnabled = form.browsableEnabled,
                chooserEnabled = form.chooserEnabled,
                lastResult = result,
                createdAt = now,
                updatedAt = now,
            ),
        )
        trimTo(HISTORY_LIMIT)
    }

    companion object {
        const val HISTORY_LIMIT = 20
    }
}
