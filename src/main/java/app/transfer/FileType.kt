package app.transfer

/**
 * Kind of a transferred file. Sent by name in the file list and stored by name in
 * transfer_files.fileType, so constants must not be renamed.
 */
enum class FileType {
    IMAGE,
    VIDEO,
    AUDIO,
    DOCUMENT,
    APK,
    OTHER;

    companion object {
        /** Picks the kind from a MIME type and a file name. */
        fun fromMime(mimeType: String?, fileName: String?): FileType {
            val mime = mimeType.orEmpty()
            return when {
                mime == "application/vnd.android.package-archive" ||
                    fileName.orEmpty().endsWith(".apk", ignoreCase = true) -> APK
                mime.startsWith("image/") -> IMAGE
                mime.startsWith("video/") -> VIDEO
                mime.startsWith("audio/") -> AUDIO
                mime.startsWith("text/") || mime == "application/pdf" ||
                    mime.startsWith("application/msword") ||
                    mime.startsWith("application/vnd.openxmlformats") ||
                    mime.startsWith("application/vnd.ms-") -> DOCUMENT
                else -> OTHER
            }
        }
    }
}
