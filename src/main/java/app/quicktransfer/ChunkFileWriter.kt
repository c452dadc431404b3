/*
 * Writes chunks at fixed offsets into a data file and records each written chunk as one bit in a
 * separate bitmap file. Both files come from the caller, and close() releases both of them.
 */
package app.quicktransfer

import java.io.Closeable
import java.io.IOException
import java.io.RandomAccessFile

/** 分片文件写入器：管理数据文件和 bitmap 元数据文件的随机访问。 */
class ChunkFileWriter(
    val dataFile: RandomAccessFile,
    val bitmapFile: RandomAccessFile,
) : Closeable {
    @Throws(IOException::class)
    fun writeChunk(index: Int, chunkData: ByteArray) {
        val offset = index.toLong() * 524_288
        dataFile.seek(offset)
        dataFile.write(chunkData)
        // For example, index 13 sets bit 5 of bitmap byte 1. A byte past the bitmap's current end
        // is treated as 0 before its bit is set.
        val byteIdx = index / 8
        val bitIdx = index % 8
        val pos = byteIdx.toLong()
        bitmapFile.seek(pos)
        val current = if (bitmapFile.length() > pos) bitmapFile.readByte().toInt() and 0xFF else 0
        bitmapFile.seek(pos)
        bitmapFile.writeByte((current or (1 shl bitIdx)))
    }

    override fun close() {
        runCatching { dataFile.close() }
        runCatching { bitmapFile.close() }
    }
}
