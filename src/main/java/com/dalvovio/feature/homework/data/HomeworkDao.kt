/*
 * Reads and writes the local homework tables through raw SQL with values bound by position, and
 * runs each call through CoroutinesRoom. Reads map cursors column by column with the private
 * Cursor helpers, which look columns up by name and turn SQL NULL into Kotlin null for nullable
 * fields. insert writes an item and its files inside one Room transaction. The three single-row
 * writes go through runStatement, which reuses a shared compiled statement and wraps it in its own
 * transaction.
 */
package com.dalvovio.feature.homework.data

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.queries.SharedWriteStatement
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/** Data access for homework_box.db, in the shape Room generates: statements bound by position. */
class HomeworkDao(@JvmField val database: RoomDatabase) {
    /**
     * These shared write statements are reused across calls by runStatement; each must be bound in
     * the same position order as the matching method below.
     */
    @JvmField val updateMigrationStatement = SharedWriteStatement(database, 7)
    @JvmField val updateStatusStatement = SharedWriteStatement(database, 8)
    @JvmField val deleteStatement = SharedWriteStatement(database, 9)

    /**
     * Only homework_items is watched, so a change to attachments alone does not re-emit; each
     * emission is the full list from queryItems.
     */
    fun observeItems(): Flow<List<HomeworkItemEntity>> =
        CoroutinesRoom.createFlow(database, false, arrayOf("homework_items"), Callable { queryItems() })

    suspend fun items(): List<HomeworkItemEntity> = CoroutinesRoom.execute(database, false, Callable { queryItems() })

    suspend fun attachments(itemId: String): List<HomeworkAttachmentEntity> =
        CoroutinesRoom.execute(database, false, Callable {
            // Files come back in the sortOrder that insert stored; an itemId with no files gives
            // an empty list.
            val statement = RoomSQLiteQuery.acquire("SELECT * FROM homework_attachments WHERE itemId = ? ORDER BY sortOrder", 1)
            statement.bindString(1, itemId)
            val cursor = query(database, statement, false, null)
            try {
                val rows = ArrayList<HomeworkAttachmentEntity>(cursor.count)
                while (cursor.moveToNext()) {
                    rows += HomeworkAttachmentEntity(
                        cursor.string("id"),
                        cursor.string("itemId"),
                        cursor.string("displayName"),
                        cursor.string("mimeType"),
                        cursor.string("localPath"),
                        cursor.getInt(cursor.getColumnIndexOrThrow("sortOrder")),
                        cursor.long("sizeBytes"),
                    )
                }
                rows
            } finally {
                // The cursor is closed and the query object released back to Room's pool even when
                // mapping a row throws.
                cursor.close()
                statement.release()
            }
        })

    /** Stores an item together with its files in one transaction. */
    suspend fun insert(item: HomeworkItemEntity, files: List<HomeworkAttachmentEntity>) {
        // Passing true runs the block in a transaction, so the item row and every file row commit
        // together, and a failure on any file rolls the item back too. The item goes in first, and
        // INSERT OR REPLACE makes a repeated id overwrite the stored row.
        CoroutinesRoom.execute(database, true, Callable {
            val itemStatement = database.compileStatement(
                "INSERT OR REPLACE INTO `homework_items` (`id`,`title`,`childNickname`,`subject`,`status`,`receivedAt`,`printedAt`,`completedAt`,`archivedAt`,`generatedPdfPath`,`storageBytes`,`migrationState`,`cloudItemId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
            )
            try {
                itemStatement.bindString(1, item.id)
                itemStatement.bindString(2, item.title)
                itemStatement.bindText(3, item.childNickname)
                itemStatement.bindText(4, item.subject)
                itemStatement.bindString(5, item.status)
                itemStatement.bindLong(6, item.receivedAt)
                itemStatement.bindNumber(7, item.printedAt)
                itemStatement.bindNumber(8, item.completedAt)
                itemStatement.bindNumber(9, item.archivedAt)
                itemStatement.bindText(10, item.generatedPdfPath)
                itemStatement.bindLong(11, item.storageBytes)
                itemStatement.bindString(12, item.migrationState)
                itemStatement.bindText(13, item.cloudItemId)
                itemStatement.executeInsert()
            } finally {
                itemStatement.close()
            }
            val fileStatement = database.compileStatement(
                "INSERT OR REPLACE INTO `homework_attachments` (`id`,`itemId`,`displayName`,`mimeType`,`localPath`,`sortOrder`,`sizeBytes`) VALUES (?,?,?,?,?,?,?)"
            )
            try {
                for (file in files) {
                    // One compiled statement serves every file, so clearBindings drops the
                    // previous file's values before the next ones are bound.
                    fileStatement.clearBindings()
                    fileStatement.bindString(1, file.id)
                    fileStatement.bindString(2, file.itemId)
                    fileStatement.bindString(3, file.displayName)
                    fileStatement.bindString(4, file.mimeType)
                    fileStatement.bindString(5, file.localPath)
                    // sortOrder is an Int in the entity, but SQLite integer binding takes a Long.
                    fileStatement.bindLong(6, file.sortOrder.toLong())
                    fileStatement.bindLong(7, file.sizeBytes)
                    fileStatement.executeInsert()
                }
            } finally {
                fileStatement.close()
            }
        })
    }

    suspend fun updateMigration(id: String, migrationState: String, cloudItemId: String?) {
        CoroutinesRoom.execute(database, false, Callable {
            // Positions 1 to 3 are migrationState, cloudItemId (bound as NULL when absent) and the
            // item id.
            runStatement(updateMigrationStatement) {
                it.bindString(1, migrationState)
                it.bindText(2, cloudItemId)
                it.bindString(3, id)
            }
        })
    }

    suspend fun updateStatus(id: String, status: String, printedAt: Long?, completedAt: Long?, archivedAt: Long?, generatedPdfPath: String?) {
        CoroutinesRoom.execute(database, false, Callable {
            // A null timestamp or PDF path is bound as SQL NULL through bindNumber and bindText;
            // the id goes last, at position 6.
            runStatement(updateStatusStatement) {
                it.bindString(1, status)
                it.bindNumber(2, printedAt)
                it.bindNumber(3, completedAt)
                it.bindNumber(4, archivedAt)
                it.bindText(5, generatedPdfPath)
                it.bindString(6, id)
            }
        })
    }

    /** Deletes an item; its attachment rows go through the foreign key cascade. */
    suspend fun delete(id: String) {
        CoroutinesRoom.execute(database, false, Callable { runStatement(deleteStatement) { it.bindString(1, id) } })
    }

    /**
     * Binds the shared statement, runs it inside its own transaction and returns the row count
     * that executeUpdateDelete reports; the statement goes back to its shared holder in every
     * case.
     */
    private fun runStatement(shared: SharedSQLiteStatement, bind: (SupportSQLiteStatement) -> Unit): Int {
        val statement = shared.acquire()
        bind(statement)
        return try {
            database.beginTransaction()
            try {
                // The transaction is marked successful only after the update returns, so an
                // exception ends it rolled back.
                statement.executeUpdateDelete().also { database.setTransactionSuccessful() }
            } finally {
                database.endTransaction()
            }
        } finally {
            shared.release(statement)
        }
    }

    private fun queryItems(): List<HomeworkItemEntity> {
        // Lists the newest items first by receivedAt; the query takes no bind arguments.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM homework_items ORDER BY receivedAt DESC", 0)
        val cursor = query(database, statement, false, null)
        try {
            val rows = ArrayList<HomeworkItemEntity>(cursor.count)
            while (cursor.moveToNext()) {
                rows += HomeworkItemEntity(
                    cursor.string("id"),
                    cursor.string("title"),
                    cursor.stringOrNull("childNickname"),
                    cursor.stringOrNull("subject"),
                    cursor.string("status"),
                    cursor.long("receivedAt"),
                    cursor.longOrNull("printedAt"),
                    cursor.longOrNull("completedAt"),
                    cursor.longOrNull("archivedAt"),
                    cursor.stringOrNull("generatedPdfPath"),
                    cursor.long("storageBytes"),
                    cursor.string("migrationState"),
                    cursor.stringOrNull("cloudItemId"),
                )
            }
            return rows
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * bindString takes no null, so a null value becomes an explicit bindNull.
     */
    private fun SupportSQLiteStatement.bindText(index: Int, value: String?) {
        if (value == null) bindNull(index) else bindString(index, value)
    }

    private fun SupportSQLiteStatement.bindNumber(index: Int, value: Long?) {
        if (value == null) bindNull(index) else bindLong(index, value)
    }

    /**
     * The non-null reads use getColumnIndexOrThrow, so a column missing from the result fails at
     * once.
     */
    private fun Cursor.string(column: String): String = getString(getColumnIndexOrThrow(column))

    /**
     * Checks isNull first because getLong would read NULL as 0; every nullable entity field is
     * read through these two helpers.
     */
    private fun Cursor.stringOrNull(column: String): String? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

    private fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))

    private fun Cursor.longOrNull(column: String): Long? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getLong(it) }
}
