/*
 * Builds a hex SHA-256 fingerprint of a transfer file list. Two lists with equal fields in the
 * same order produce the same string, and reordering the files changes it.
 */
package network

import app.transfer.ByteHexFormatter
import app.transfer.TransferFile
import java.security.MessageDigest

object ConfigDigest {

    /**
     * 计算 SHA-256 摘要：
     * - 按顺序遍历 files
     * - 依次写入 fileId、fileName、fileSize、mimeType，字段之间以 0 字节分隔
     */
    fun computeDigest(files: List<TransferFile>): String {
        // SHA-256 is a required algorithm on every Java platform, so getInstance does not throw
        // here.
        val md = MessageDigest.getInstance("SHA-256")
        for (f in files) {
            md.update(f.fileId.toByteArray(Charsets.UTF_8))
            md.update(0)
            md.update(f.fileName.toByteArray(Charsets.UTF_8))
            md.update(0)
            // The size is hashed as decimal text, so 1024 contributes the four bytes "1024".
            md.update(f.fileSize.toString().toByteArray(Charsets.UTF_8))
            md.update(0)
            md.update(f.mimeType.toByteArray(Charsets.UTF_8))
        }
        // The 32 digest bytes each pass through ByteHexFormatter and are joined with no separator;
        // an empty list hashes no input at all.
        return md.digest().joinToString(separator = "", transform = ByteHexFormatter)
    }
}
