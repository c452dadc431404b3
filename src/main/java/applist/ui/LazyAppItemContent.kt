/*
 * Renders one item of a lazy app list by index. Kind 0 labels the row with the formatted install
 * time, and any other kind uses the update time, each after its own fixed prefix. Tapping the row
 * passes that app's package name to onAction.
 */
package applist.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.inspector.model.AppInfo
import app.navigation.AppDetailNavigator

class LazyAppItemContent(val apps : List<AppInfo>, val onAction : (String) -> Unit, val kind : Int) {
    
    @Composable
    operator fun LazyItemScope.invoke(index : Int) {
        when(this@LazyAppItemContent.kind) {
            0 -> {
                // index must be within the bounds of apps; the list lookup throws for any other
                // value.
                val appInfo = this@LazyAppItemContent.apps[index]
                ActivityAppRow(appInfo, "\u5b89\u88c5\u4e8e ${formatTimestamp(appInfo.installTime)}", {
                    this@LazyAppItemContent.onAction(appInfo.packageName)
                })
            }
            else -> {
                val appInfo = this@LazyAppItemContent.apps[index]
                ActivityAppRow(appInfo, "\u66f4\u65b0\u4e8e ${formatTimestamp(appInfo.updateTime)}", {
                    this@LazyAppItemContent.onAction(appInfo.packageName)
                })
            }
        }
    }
}
