package com.dalvovio.feature.homework.cloud

/** A file id with its SHA-256 checksum. */
data class CompleteFileRequest(val fileId: String, val sha256: String)
