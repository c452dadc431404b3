package com.dalvovio.feature.homework.cloud

/** An item id together with its revision. */
data class CloudItemMutation(val id: String, val revision: Long)
