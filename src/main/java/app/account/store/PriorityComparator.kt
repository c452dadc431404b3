package app.account.store

import com.dalvovio.feature.homework.cloud.CloudFile

/** Orders the files of an item by their sort order, then by name. */
class PriorityComparator : Comparator<CloudFile> {
    override fun compare(a: CloudFile, b: CloudFile): Int =
        compareValuesBy(a, b, CloudFile::sortOrder, CloudFile::displayName)
}
