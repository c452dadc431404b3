package com.dalvovio.feature.homework.ui

/** Edited fields of a cloud item: title, child nickname, category and status code. */
data class CloudItemDraft(
    val title: String,
    val childNickname: String,
    val subject: String,
    val status: String,
)
