/*
 * A no-argument callback that hands the captured app's package name to onAction; index 0 and every
 * other index take the same call, so actionIndex does not change the result.
 */
package applist.ui

import app.inspector.model.AppInfo
import app.navigation.AppDetailNavigator

class AppActionLambda(val onAction : AppDetailNavigator, val appInfo : AppInfo, val actionIndex : Int) : Function0<Unit> {
    
    override fun invoke() {
        when(this@AppActionLambda.actionIndex) {
            0 -> {
                this@AppActionLambda.onAction(this@AppActionLambda.appInfo.packageName)
            }
            else -> {
                this@AppActionLambda.onAction(this@AppActionLambda.appInfo.packageName)
            }
        }
    }
}
