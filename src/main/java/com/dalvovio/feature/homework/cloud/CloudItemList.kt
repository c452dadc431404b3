/*
 * Holds a list of cloud homework items as one value.
 */
package com.dalvovio.feature.homework.cloud

data class CloudItemList(val items: List<CloudItem>)
