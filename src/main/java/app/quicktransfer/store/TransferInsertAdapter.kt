package app.quicktransfer.store

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.transfer.ContentItem
import app.transfer.TransferEntry
import app.transfer.TransferFile

/**
 * Insert adapter of the transfer database. Kind 0 writes transfer_sessions rows, kind 1
 * transfer_files rows, any other kind favorite_devices rows; placeholders follow each column list.
 */
class TransferInsertAdapter(database: RoomDatabase, @JvmField val kind: Int) : EntityInsertionAdapter<Any>(database) {

    override fun createQuery(): String = when (kind) {
        0 -> "INSERT OR ABORT INTO `transfer_sessions` (`sessionId`,`role`,`peerDeviceName`,`peerDeviceModel`,`startTime`,`endTime`,`totalSize`,`transferredSize`,`fileCount`,`completedFileCount`,`state`,`isLanMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
        1 -> "INSERT OR REPLACE INTO `transfer_files` (`fileId`,`sessionId`,`fileName`,`fileType`,`fileSize`,`mimeType`,`localUri`,`md5`,`transferredSize`,`totalChunks`,`completedChunks`,`lastAckedChunk`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `favorite_devices` (`deviceId`,`deviceName`,`deviceModel`,`lastConnectedTime`) VALUES (?,?,?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        when (kind) {
            0 -> {
                val item = entity as ContentItem
                statement.bindString(1, item.id)
                statement.bindString(2, item.role.name)
                statement.bindString(3, item.peerName)
                item.peerModel?.let { statement.bindString(4, it) } ?: statement.bindNull(4)
                statement.bindLong(5, item.timestamp)
                item.endTime?.let { statement.bindLong(6, it) } ?: statement.bindNull(6)
                statement.bindLong(7, item.size)
                statement.bindLong(8, item.transferredSize)
                statement.bindLong(9, item.totalCount.toLong())
                statement.bindLong(10, item.completedCount.toLong())
                statement.bindString(11, item.state.name)
                statement.bindLong(12, if (item.isLanMode) 1L else 0L)
            }
            1 -> {
                val file = entity as TransferFile
                statement.bindString(1, file.fileId)
                statement.bindString(2, file.sessionId)
                statement.bindString(3, file.fileName)
                statement.bindString(4, file.fileType.name)
                statement.bindLong(5, file.fileSize)
                statement.bindString(6, file.mimeType)
                file.localUri?.let { statement.bindString(7, it) } ?: statement.bindNull(7)
                file.md5?.let { statement.bindString(8, it) } ?: statement.bindNull(8)
                statement.bindLong(9, file.transferredSize)
                statement.bindLong(10, file.totalChunks.toLong())
                statement.bindLong(11, file.completedChunks.toLong())
                statement.bindLong(12, file.lastAckedChunk.toLong())
                statement.bindString(13, file.state.name)
            }
            else -> {
                val device = entity as TransferEntry
                statement.bindString(1, device.id)
                statement.bindString(2, device.deviceName)
                device.deviceModel?.let { statement.bindString(3, it) } ?: statement.bindNull(3)
                statement.bindLong(4, device.lastConnectedTime)
            }
        }
    }
}
