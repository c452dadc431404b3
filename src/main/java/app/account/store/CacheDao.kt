/*
 * Reads and writes the learning_cloud_items and learning_cloud_upload_tasks tables through
 * prebuilt adapters, pooled shared statements and raw queries. Suspending calls wrap their work in
 * CoroutinesRoom.execute, and the observe methods wrap the same private readers in
 * CoroutinesRoom.createFlow, so they emit again whenever the named table changes. Single-statement
 * deletes go through runStatement, which binds string arguments in order and runs in its own
 * transaction. Rows are rebuilt column by column by name, so renaming a column in the schema makes
 * reading throw.
 */
package app.account.store

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import app.database.queries.EntityDeleteOrUpdateAdapter
import app.database.queries.EntityInsertAdapter
import app.database.queries.SharedWriteStatement
import com.dalvovio.feature.homework.cloud.CacheWriteMode
import com.dalvovio.feature.homework.cloud.CachedLearningItemEntity
import com.dalvovio.feature.homework.cloud.CloudItemDetail
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Data access for learning_cloud_cache.db, written the way Room generates a DAO: one adapter or
 * shared statement per write, each query read column by column.
 */
class CacheDao(@JvmField val database: RoomDatabase) {
    /** Inserts learning_cloud_items rows (table index 2 of the shared adapter). */
    @JvmField val insertAdapter = EntityInsertAdapter(database, 2)
    /**
     * Adapters for learning_cloud_upload_tasks: upsertTask inserts through the first, and
     * updateTask passes a task to the second and returns its changed-row count.
     */
    @JvmField val taskInsertAdapter = EntityInsertAdapter(database, 3)
    @JvmField val taskUpdateAdapter = EntityDeleteOrUpdateAdapter(database, 3)
    /**
     * Pooled delete statements, run only through runStatement, which binds arguments in the order
     * the callers give them: userId for the per-user deletes, userId then itemId for
     * deleteItemStatement, and taskId for deleteTaskStatement.
     */
    @JvmField val deleteUserItemsStatement = SharedWriteStatement(database, 3)
    @JvmField val deleteItemStatement = SharedWriteStatement(database, 4)
    @JvmField val deleteTaskStatement = SharedWriteStatement(database, 5)
    @JvmField val deleteUserTasksStatement = SharedWriteStatement(database, 6)

    val __db: RoomDatabase get() = database

    suspend fun items(userId: String): List<LearningCloudItemEntity> =
        CoroutinesRoom.execute(database, false, Callable { queryItems(userId) })

    /**
     * The flow runs queryItems again whenever learning_cloud_items is invalidated, including
     * through invalidateItems, and emits the whole list each time.
     */
    fun observeItems(userId: String): Flow<List<LearningCloudItemEntity>> =
        CoroutinesRoom.createFlow(database, false, arrayOf("learning_cloud_items"), Callable { queryItems(userId) })

    /** Stores a page of items for [userId]; the query and cursor of the page are not kept. */
    suspend fun insertItems(items: List<CachedLearningItemEntity>, userId: String, query: String, nextCursor: String) {
        // Rows from a page carry placeholder values: no nickname or subject, status PENDING_PRINT,
        // one attachment, and cachedAt as updatedAt. saveDetail is the path that writes the
        // detail's real values.
        val rows = items.map {
            LearningCloudItemEntity(
                userId, it.id, it.displayTitle, null, null, "PENDING_PRINT",
                it.updatedAt, it.revision, it.sizeBytes, 1, it.cachedAt,
            )
        }
        // The whole page is inserted in one transaction, so a failure partway through leaves none
        // of its rows.
        CoroutinesRoom.execute(database, true, Callable { database.runInTransaction { insertAdapter.insert(rows) } })
    }

    /** Writes the item of a loaded detail into every cached row of that item. */
    suspend fun saveDetail(detail: CloudItemDetail, json: String, cachedAt: Long, mode: CacheWriteMode) {
        CoroutinesRoom.execute(database, true, Callable {
            val item = detail.item
            // The rows of every user are read for this item, so one detail updates the item for
            // all cached accounts. Without OVERWRITE, a row is rewritten only when its stored
            // revision is lower: a stored 3 with a loaded 5 is rewritten, but a stored 5 with a
            // loaded 5 is left alone.
            val rows = queryRows("SELECT * FROM learning_cloud_items WHERE itemId = ?", item.id)
                .filter { mode == CacheWriteMode.OVERWRITE || it.revision < item.revision }
                .map {
                    // Rewritten rows take the detail's file count as attachmentCount and cachedAt
                    // as updatedAt.
                    LearningCloudItemEntity(
                        it.userId, item.id, item.title, item.childNickname, item.subject, item.status,
                        item.receivedAt, item.revision, item.storageBytes, detail.files.size, cachedAt,
                    )
                }
            insertAdapter.insert(rows)
        })
    }

    /** Re-runs every query observing the cached items. */
    fun invalidateItems() {
        // Makes the observeItems flows query again without any write to the table.
        database.invalidationTracker.notifyObserversByTableNames("learning_cloud_items")
    }

    /**
     * Removes only the user's cached items; their upload tasks stay.
     */
    suspend fun deleteUser(userId: String) {
        CoroutinesRoom.execute(database, false, Callable { deleteItemsOf(userId) })
    }

    suspend fun deleteAllTasks() {
        CoroutinesRoom.execute(database, false, Callable {
            // Deletes the task rows of all users, using a freshly compiled statement that use
            // closes afterwards.
            database.compileStatement("DELETE FROM learning_cloud_upload_tasks").use { it.executeUpdateDelete() }
        })
    }

    suspend fun tasksFor(userId: String): List<UploadTaskEntity> =
        CoroutinesRoom.execute(database, false, Callable { queryTasks(userId) })

    suspend fun getItemsByUser(userId: String): List<UploadTaskEntity> = tasksFor(userId)

    suspend fun uploadTasks(userId: String): List<UploadTaskEntity> = tasksFor(userId)

    fun observeTasks(userId: String): Flow<List<UploadTaskEntity>> =
        CoroutinesRoom.createFlow(database, false, arrayOf("learning_cloud_upload_tasks"), Callable { queryTasks(userId) })

    suspend fun task(taskId: String): UploadTaskEntity? =
        CoroutinesRoom.execute(database, false, Callable {
            // taskId is the table's primary key, so at most one row comes back.
            val statement = RoomSQLiteQuery.acquire("SELECT * FROM learning_cloud_upload_tasks WHERE taskId = ?", 1)
            statement.bindString(1, taskId)
            readTasks(statement).firstOrNull()
        })

    suspend fun deleteTask(taskId: String) {
        CoroutinesRoom.execute(database, false, Callable { runStatement(deleteTaskStatement, taskId) })
    }

    /** Returns the number of rows changed: 0 when the task no longer exists. */
    suspend fun updateTask(task: UploadTaskEntity): Int =
        CoroutinesRoom.execute(database, true, Callable { taskUpdateAdapter.handle(task) })

    suspend fun mark(task: UploadTaskEntity): Int = updateTask(task)

    suspend fun upsertTask(task: UploadTaskEntity) {
        // Goes through the insert adapter, so what happens to an existing taskId follows that
        // adapter's conflict rule.
        CoroutinesRoom.execute(database, true, Callable { taskInsertAdapter.insert(task) })
    }

    /** Removes and returns the tasks whose expiry has passed. */
    suspend fun deleteExpiredTasks(now: Long): List<UploadTaskEntity> =
        CoroutinesRoom.execute(database, true, Callable {
            // The select and the deletes run in one transaction, so a task is returned only if it
            // was also removed. An expiresAt equal to now counts as expired.
            val statement = RoomSQLiteQuery.acquire("SELECT * FROM learning_cloud_upload_tasks WHERE expiresAt <= ?", 1)
            statement.bindLong(1, now)
            readTasks(statement).onEach { runStatement(deleteTaskStatement, it.taskId) }
        })

    /** Replaces the cached items of [userId]; call inside a transaction. */
    fun replaceItems(userId: String, items: List<LearningCloudItemEntity>) {
        // Deleting first makes items missing from the new list disappear. Inside the caller's
        // transaction, observers are notified only after commit and never see the empty table.
        deleteItemsOf(userId)
        insertAdapter.insert(items)
    }

    fun deleteItemsOf(userId: String): Int = runStatement(deleteUserItemsStatement, userId)

    fun deleteTasksOf(userId: String): Int = runStatement(deleteUserTasksStatement, userId)

    fun deleteItem(userId: String, itemId: String): Int = runStatement(deleteItemStatement, userId, itemId)

    /**
     * Binds args to positions 1, 2 and so on, executes the statement in its own transaction and
     * returns the changed-row count. If execution throws, setTransactionSuccessful is skipped, so
     * endTransaction rolls back, and the outer finally returns the statement to its pool in either
     * case.
     */
    private fun runStatement(shared: SharedSQLiteStatement, vararg args: String): Int {
        val statement = shared.acquire()
        args.forEachIndexed { index, value -> statement.bindString(index + 1, value) }
        return try {
            database.beginTransaction()
            try {
                statement.executeUpdateDelete().also { database.setTransactionSuccessful() }
            } finally {
                database.endTransaction()
            }
        } finally {
            shared.release(statement)
        }
    }

    private fun queryItems(userId: String): List<LearningCloudItemEntity> =
        queryRows("SELECT * FROM learning_cloud_items WHERE userId = ? ORDER BY receivedAt DESC", userId)

    /**
     * Reads every column of a learning_cloud_items row by name; the updatedAt column fills the
     * entity's last field.
     */
    private fun queryRows(sql: String, arg: String): List<LearningCloudItemEntity> {
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        statement.bindString(1, arg)
        val cursor = query(database, statement, false, null)
        try {
            val rows = ArrayList<LearningCloudItemEntity>(cursor.count)
            while (cursor.moveToNext()) {
                rows += LearningCloudItemEntity(
                    cursor.string("userId"),
                    cursor.string("itemId"),
                    cursor.string("title"),
                    cursor.stringOrNull("childNickname"),
                    cursor.stringOrNull("subject"),
                    cursor.string("status"),
                    cursor.long("receivedAt"),
                    cursor.long("revision"),
                    cursor.long("storageBytes"),
                    cursor.long("attachmentCount").toInt(),
                    cursor.long("updatedAt"),
                )
            }
            return rows
        } finally {
            cursor.close()
            statement.release()
        }
    }

    private fun queryTasks(userId: String): List<UploadTaskEntity> {
        // Oldest updatedAt first, so tasks come back in the order they last changed.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM learning_cloud_upload_tasks WHERE userId = ? ORDER BY updatedAt", 1)
        statement.bindString(1, userId)
        return readTasks(statement)
    }

    /**
     * Shared by tasksFor, task and deleteExpiredTasks. It releases the query it is given, so a
     * caller must not use that query afterwards.
     */
    private fun readTasks(statement: RoomSQLiteQuery): List<UploadTaskEntity> {
        val cursor = query(database, statement, false, null)
        try {
            val rows = ArrayList<UploadTaskEntity>(cursor.count)
            while (cursor.moveToNext()) {
                // putCompleted is stored as an integer, and any nonzero value reads as true.
                rows += UploadTaskEntity(
                    cursor.string("taskId"),
                    cursor.string("userId"),
                    cursor.string("itemId"),
                    cursor.string("displayName"),
                    cursor.string("mimeType"),
                    cursor.string("sourcePath"),
                    cursor.long("sizeBytes"),
                    cursor.string("state"),
                    cursor.long("expiresAt"),
                    cursor.long("updatedAt"),
                    cursor.stringOrNull("legacyItemId"),
                    cursor.stringOrNull("remoteFileId"),
                    cursor.stringOrNull("checksum"),
                    cursor.long("putCompleted") != 0L,
                )
            }
            return rows
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * getColumnIndexOrThrow throws when a column is absent. Use string only for NOT NULL columns;
     * stringOrNull checks isNull before reading.
     */
    private fun Cursor.string(column: String): String = getString(getColumnIndexOrThrow(column))

    private fun Cursor.stringOrNull(column: String): String? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

    private fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))
}
