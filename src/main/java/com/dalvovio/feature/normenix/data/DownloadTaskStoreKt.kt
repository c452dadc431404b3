/*
 * Retention window for a persisted download task: 24 hours in milliseconds.
 */
@file:JvmName("DownloadTaskStoreKt")

package com.dalvovio.feature.normenix.data

const val DOWNLOAD_TASK_RETENTION_MS = 24L * 60 * 60 * 1_000
