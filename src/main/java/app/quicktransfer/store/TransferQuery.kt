/*
 * Turns Room query results into lists of transfer sessions or transfer files, packaged as a
 * Callable so a caller can choose the thread it runs on. call picks a row reader by kind, opens a
 * cursor on the DAO's database, and maps every row with readSessions or readFiles. It closes the
 * cursor in a finally block. Kind 1 gives the query object back to Room inside call; kinds 0, 2
 * and 3 keep it until finalize, so call can run again with the same query until then.
 */
package app.quicktransfer.store

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as dbQuery
import app.transfer.ConnectionState
import app.transfer.ContentItem
import app.transfer.FileType
import app.transfer.SessionRole
import app.transfer.TransferFile
import app.transfer.TransferStatus
import com.dalvovio.feature.quicktransfer.data.TransferDatabase_Impl
import java.util.concurrent.Callable

/**
 * Runs one of the DAO's list queries.
 * Kind 0 reads sessions, every other kind reads files.
 * Kind 1 releases the query itself once the cursor is read; kinds 0, 2 and 3 release it on finalization.
 */
class TransferQuery(
    @JvmField val dao: TransferDaoImpl,
    @JvmField val query: RoomSQLiteQuery,
    @JvmField val kind: Int
) : Callable<Any> {

    /**
     * The result has static type Any, so callers must cast it: an ArrayList of ContentItem for
     * kind 0, an ArrayList of TransferFile for any other kind. A kind outside 0 to 3 still reads
     * files through the else branch, but finalize never releases its query.
     */
    override fun call(): Any {
        return when (kind) {
            0 -> {
                // Room is asked not to copy the cursor, and no cancellation signal is passed. A
                // running query therefore cannot be cancelled here.
                val cursor = dbQuery(dao.database as TransferDatabase_Impl, query, false, null)
                try {
                    readSessions(cursor)
                } finally {
                    cursor.close()
                }
            }
            1 -> {
                val cursor = dbQuery(dao.database as TransferDatabase_Impl, query, false, null)
                try {
                    readFiles(cursor)
                } finally {
                    cursor.close()
                    // Release comes after close and gives the query back to Room's pool. After
                    // this, the instance must not be called again.
                    query.release()
                }
            }
            else -> {
                val cursor = dbQuery(dao.database as TransferDatabase_Impl, query, false, null)
                try {
                    readFiles(cursor)
                } finally {
                    cursor.close()
                }
            }
        }
    }

    private fun readSessions(cursor: Cursor): ArrayList<ContentItem> {
        // Each column index is looked up once, before the loop. A missing column throws before any
        // row is read, so a change in the query's projection fails early rather than reading the
        // wrong column.
        val sessionIdIndex = getColumnIndexOrThrow(cursor, "sessionId")
        val roleIndex = getColumnIndexOrThrow(cursor, "role")
        val peerDeviceNameIndex = getColumnIndexOrThrow(cursor, "peerDeviceName")
        val peerDeviceModelIndex = getColumnIndexOrThrow(cursor, "peerDeviceModel")
        val startTimeIndex = getColumnIndexOrThrow(cursor, "startTime")
        val endTimeIndex = getColumnIndexOrThrow(cursor, "endTime")
        val totalSizeIndex = getColumnIndexOrThrow(cursor, "totalSize")
        val transferredSizeIndex = getColumnIndexOrThrow(cursor, "transferredSize")
        val fileCountIndex = getColumnIndexOrThrow(cursor, "fileCount")
        val completedFileCountIndex = getColumnIndexOrThrow(cursor, "completedFileCount")
        val stateIndex = getColumnIndexOrThrow(cursor, "state")
        val isLanModeIndex = getColumnIndexOrThrow(cursor, "isLanMode")
        // The capacity is set from the row count. A query with no rows returns an empty list, not
        // null.
        val sessions = ArrayList<ContentItem>(cursor.count)
        while (cursor.moveToNext()) {
            val sessionId = if (cursor.isNull(sessionIdIndex)) null else cursor.getString(sessionIdIndex)
            val roleValue = if (cursor.isNull(roleIndex)) null else cursor.getString(roleIndex)
            // The role is stored as an enum constant name. A null value throws at the !! check,
            // and a name the enum does not know makes valueOf throw. Either way, the whole call
            // fails.
            val role = SessionRole.valueOf(roleValue!!)
            val peerDeviceName = if (cursor.isNull(peerDeviceNameIndex)) null else cursor.getString(peerDeviceNameIndex)
            val peerDeviceModel = if (cursor.isNull(peerDeviceModelIndex)) null else cursor.getString(peerDeviceModelIndex)
            // startTime is read without a null check, while endTime keeps a null column as null.
            // Only endTime can be missing for a session.
            val startTime = cursor.getLong(startTimeIndex)
            val endTime = if (cursor.isNull(endTimeIndex)) null else cursor.getLong(endTimeIndex)
            val totalSize = cursor.getLong(totalSizeIndex)
            val transferredSize = cursor.getLong(transferredSizeIndex)
            val fileCount = cursor.getInt(fileCountIndex)
            val completedFileCount = cursor.getInt(completedFileCountIndex)
            val stateValue = if (cursor.isNull(stateIndex)) null else cursor.getString(stateIndex)
            val state = ConnectionState.valueOf(stateValue!!)
            // The flag is stored as an integer. 1 gives true, 0 gives false, and any other
            // non-zero value also gives true.
            val isLanMode = cursor.getInt(isLanModeIndex) != 0
            // sessionId and peerDeviceName must not be null or the !! throws. peerDeviceModel and
            // endTime may pass through as null.
            sessions.add(
                ContentItem(
                    sessionId!!, role, peerDeviceName!!, peerDeviceModel, startTime, endTime,
                    totalSize, transferredSize, fileCount, completedFileCount, state, isLanMode
                )
            )
        }
        return sessions
    }

    private fun readFiles(cursor: Cursor): ArrayList<TransferFile> {
        val fileIdIndex = getColumnIndexOrThrow(cursor, "fileId")
        val sessionIdIndex = getColumnIndexOrThrow(cursor, "sessionId")
        val fileNameIndex = getColumnIndexOrThrow(cursor, "fileName")
        val fileTypeIndex = getColumnIndexOrThrow(cursor, "fileType")
        val fileSizeIndex = getColumnIndexOrThrow(cursor, "fileSize")
        val mimeTypeIndex = getColumnIndexOrThrow(cursor, "mimeType")
        val localUriIndex = getColumnIndexOrThrow(cursor, "localUri")
        val md5Index = getColumnIndexOrThrow(cursor, "md5")
        val transferredSizeIndex = getColumnIndexOrThrow(cursor, "transferredSize")
        val totalChunksIndex = getColumnIndexOrThrow(cursor, "totalChunks")
        val completedChunksIndex = getColumnIndexOrThrow(cursor, "completedChunks")
        val lastAckedChunkIndex = getColumnIndexOrThrow(cursor, "lastAckedChunk")
        val stateIndex = getColumnIndexOrThrow(cursor, "state")
        val files = ArrayList<TransferFile>(cursor.count)
        while (cursor.moveToNext()) {
            val fileId = if (cursor.isNull(fileIdIndex)) null else cursor.getString(fileIdIndex)
            val sessionId = if (cursor.isNull(sessionIdIndex)) null else cursor.getString(sessionIdIndex)
            val fileName = if (cursor.isNull(fileNameIndex)) null else cursor.getString(fileNameIndex)
            val fileTypeValue = if (cursor.isNull(fileTypeIndex)) null else cursor.getString(fileTypeIndex)
            // The file type is parsed by enum name in the same way as the session role. A null or
            // unknown value aborts the whole read.
            val fileType = FileType.valueOf(fileTypeValue!!)
            val fileSize = cursor.getLong(fileSizeIndex)
            val mimeType = if (cursor.isNull(mimeTypeIndex)) null else cursor.getString(mimeTypeIndex)
            val localUri = if (cursor.isNull(localUriIndex)) null else cursor.getString(localUriIndex)
            val md5 = if (cursor.isNull(md5Index)) null else cursor.getString(md5Index)
            val transferredSize = cursor.getLong(transferredSizeIndex)
            val totalChunks = cursor.getInt(totalChunksIndex)
            val completedChunks = cursor.getInt(completedChunksIndex)
            val lastAckedChunk = cursor.getInt(lastAckedChunkIndex)
            val stateValue = if (cursor.isNull(stateIndex)) null else cursor.getString(stateIndex)
            val state = TransferStatus.valueOf(stateValue!!)
            // fileId, sessionId, fileName and mimeType are required here. localUri and md5 may be
            // null.
            files.add(
                TransferFile(
                    fileId!!, sessionId!!, fileName!!, fileType, fileSize, mimeType!!, localUri, md5,
                    transferredSize, totalChunks, completedChunks, lastAckedChunk, state
                )
            )
        }
        return files
    }

    /**
     * This runs only when the garbage collector reclaims the object, so for kinds 0, 2 and 3 the
     * release time is not fixed. Kind 1 is left out because call has already released its query,
     * and releasing it twice would give the same object back to the pool twice.
     */
    fun finalize() {
        when (kind) {
            0, 2, 3 -> query.release()
        }
    }
}
