package com.dalvovio.feature.homework.cloud

/** A cloud homework item with its file list. */
data class CloudItemDetail(val item: CloudItem, val files: List<CloudFile>)
