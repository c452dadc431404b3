/*
 * Compiles one SQL statement for document_scans, binds the argument into it, and runs it in a
 * transaction on the DAO's database. The thirteen placeholders of the INSERT follow the column
 * order listed in its SQL.
 */
package R

import com.dalvovio.feature.valvono.data.DocumentScanDao
import com.dalvovio.feature.valvono.data.DocumentScanEntity
import java.util.concurrent.Callable

/**
 * One write to document_scans in a transaction: kind 0 inserts (or replaces) the entity in
 * [argument], kind 1 deletes the row whose id is [argument]. Values are bound as parameters.
 */
class ScanWriteCallable(
    private val kind: Int,
    private val dao: DocumentScanDao,
    private val argument: Any?,
) : Callable<Unit> {

    override fun call() {
        val db = dao.db
        // Any kind other than 0 takes the DELETE branch, so argument must then be a String id.
        val statement = db.compileStatement(
            if (kind == 0) {
                "INSERT OR REPLACE INTO `document_scans` (`id`,`title`,`type`,`documentType`,`source`,`saveState`,`primaryFilePath`,`thumbnailPath`,`pageCount`,`fileSizeBytes`,`hasWatermarkCopy`,`createdAt`,`lastOpenedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
            } else {
                "DELETE FROM document_scans WHERE id = ?"
            },
        )
        if (kind == 0) {
            // An argument that is not an entity throws ClassCastException here, before any
            // transaction is opened.
            val entity = argument as DocumentScanEntity
            statement.bindString(1, entity.id)
            statement.bindString(2, entity.title)
            statement.bindString(3, entity.tag)
            statement.bindString(4, entity.mode)
            statement.bindString(5, entity.source)
            statement.bindString(6, entity.saveState)
            statement.bindString(7, entity.filePath)
            // A null thumbnailPath binds SQL NULL at index 8 instead of a string.
            entity.thumbnailPath?.let { statement.bindString(8, it) } ?: statement.bindNull(8)
            statement.bindLong(9, entity.pageCount.toLong())
            statement.bindLong(10, entity.fileSize)
            // SQLite has no boolean type, so the flag is stored as 1 or 0.
            statement.bindLong(11, if (entity.isFavorite) 1L else 0L)
            statement.bindLong(12, entity.createdAt)
            statement.bindLong(13, entity.updatedAt)
        } else {
            statement.bindString(1, argument as String)
        }
        // Binding is done before this point, so only the execute step runs inside the transaction.
        // If execute throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back.
        db.beginTransaction()
        try {
            if (kind == 0) statement.executeInsert() else statement.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            // The statement is closed after the transaction ends, whether or not the write
            // succeeded.
            statement.close()
        }
    }
}
