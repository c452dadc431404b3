/*
 * Maps each row of a Room query on document_scans into a DocumentScanEntity list. call runs the
 * query on the DAO's database, walks the cursor once, and builds each entity by looking up its
 * columns by name.
 */
package R

import androidx.room.RoomSQLiteQuery
import androidx.room.util.query as runQuery
import com.dalvovio.feature.valvono.data.DocumentScanDao
import com.dalvovio.feature.valvono.data.DocumentScanEntity
import java.util.concurrent.Callable

/**
 * Reads document_scans rows for [query]. Kind 1 backs an observing flow, which runs the query
 * again on every change, so the query is kept; kind 0 runs once and releases it.
 */
class ScanQueryCallable(
    private val dao: DocumentScanDao,
    private val query: RoomSQLiteQuery,
    private val kind: Int,
) : Callable<List<DocumentScanEntity>> {

    override fun call(): List<DocumentScanEntity> {
        val cursor = runQuery(dao.db, query, false, null)
        try {
            // The list is sized from cursor.count up front. An empty result gives an empty list,
            // never null.
            val result = ArrayList<DocumentScanEntity>(cursor.count)
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException for a column the query did
                // not return. thumbnailPath is the only column checked for NULL. The int in
                // hasWatermarkCopy becomes isFavorite, with 0 giving false and any other value
                // giving true.
                result.add(
                    DocumentScanEntity(
                        id = cursor.getString(cursor.getColumnIndexOrThrow("id")),
                        title = cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        tag = cursor.getString(cursor.getColumnIndexOrThrow("type")),
                        mode = cursor.getString(cursor.getColumnIndexOrThrow("documentType")),
                        source = cursor.getString(cursor.getColumnIndexOrThrow("source")),
                        saveState = cursor.getString(cursor.getColumnIndexOrThrow("saveState")),
                        filePath = cursor.getString(cursor.getColumnIndexOrThrow("primaryFilePath")),
                        thumbnailPath = cursor.getColumnIndexOrThrow("thumbnailPath").let { if (cursor.isNull(it)) null else cursor.getString(it) },
                        pageCount = cursor.getInt(cursor.getColumnIndexOrThrow("pageCount")),
                        fileSize = cursor.getLong(cursor.getColumnIndexOrThrow("fileSizeBytes")),
                        isFavorite = cursor.getInt(cursor.getColumnIndexOrThrow("hasWatermarkCopy")) != 0,
                        createdAt = cursor.getLong(cursor.getColumnIndexOrThrow("createdAt")),
                        updatedAt = cursor.getLong(cursor.getColumnIndexOrThrow("lastOpenedAt")),
                    ),
                )
            }
            return result
        } finally {
            // finally also runs when a column lookup throws, so the cursor is closed either way.
            // The query is released only for kind 0; every other kind keeps it.
            cursor.close()
            if (kind == 0) query.release()
        }
    }
}
