/*
 * Turns a lazy-list index into a key or content type by casting the item at that index to the type
 * that the kind number selects.
 */
package app.quicktransfer.ui

import app.inspector.model.AppInfo
import app.transfer.ContentItem
import app.transfer.TransferFile
import applist.ui.ExtractedApk
import session.WatermarkRecord
import app.homework.ui.HomeworkBoxItem
import app.collage.model.CollageImage
import permission.model.PermissionAppItem
import com.dalvovio.feature.homework.cloud.CloudFile
import com.dalvovio.feature.homework.cloud.CloudItem

// Key and content-type selectors for lazy list items; even kinds give a key, the others give a null content type.
internal class ItemKeySelector(private val items: List<Any>, private val kind: Int) : (Int) -> Any? {
    /**
     * An item of the wrong type throws ClassCastException. Kinds above 28 or below 0 fall to the
     * else branch and return null.
     */
    override fun invoke(i: Int): Any? = when (kind) {
        0 -> (items[i] as ContentItem).id
        // Reading items[i] before returning null keeps the bounds check, so an out-of-range index
        // throws IndexOutOfBoundsException in these branches just as in the key branches.
        1 -> { items[i]; null }
        2 -> (items[i] as TransferFile).fileId
        3 -> { items[i]; null }
        4 -> { items[i]; null }
        5 -> (items[i] as ExtractedApk).file.absolutePath
        6 -> { items[i]; null }
        // The prefixes give kind 7 and kind 9 different keys for the same package, for example
        // "installed-x" and "updated-x" for a package named x.
        7 -> "installed-${(items[i] as AppInfo).packageName}"
        8 -> { items[i]; null }
        9 -> "updated-${(items[i] as AppInfo).packageName}"
        10 -> { items[i]; null }
        11 -> (items[i] as AppInfo).packageName
        12 -> { items[i]; null }
        13 -> (items[i] as AppInfo).packageName
        14 -> { items[i]; null }
        15 -> (items[i] as WatermarkRecord).id
        16 -> { items[i]; null }
        17 -> (items[i] as PermissionAppItem).packageName
        18 -> { items[i]; null }
        19 -> (items[i] as CloudFile).id
        20 -> (items[i] as CloudFile).id
        21 -> { items[i]; null }
        22 -> (items[i] as CloudItem).id
        23 -> { items[i]; null }
        // The Int item is used directly as its own key.
        24 -> (items[i] as Int)
        25 -> { items[i]; null }
        // The numeric id is turned into a String, so keys of this kind are always strings.
        26 -> (items[i] as HomeworkBoxItem).id.toString()
        27 -> { items[i]; null }
        28 -> (items[i] as CollageImage).id
        else -> { items[i]; null }
    }
}
