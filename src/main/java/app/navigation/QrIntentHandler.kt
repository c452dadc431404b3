/*
 * Turns a QR shortcut launch into an action. It reads the hosting Activity's intent action, clears
 * it, and then hands either the scan route action or the generate callback to
 * KeyPressActions.runGuarded along with allowed and promptState. Any other action leaves the
 * intent untouched.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.convert.ActionCallback
import kotlinx.coroutines.CoroutineScope

/**
 * 处理二维码快捷方式的启动意图：扫描二维码或生成二维码。
 * 处理后把意图的 action 重置为 MAIN，避免重复触发。
 */
class QrIntentHandler(
    private val launchKey: String?,
    private val context: Context,
    private val navController: NavHostController,
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val allowed: Boolean,
    private val promptState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing happens without a launch key, or when the context is not an Activity, because
        // only an Activity exposes the launching intent here.
        if (launchKey != null) {
            val activity = context as? Activity
            if (activity != null) {
                val action = activity.intent?.action
                if (action == "com.dalvovio.action.QR_SCAN" ||
                    action == "com.dalvovio.action.QR_GENERATE"
                ) {
                    // The action is overwritten before dispatch, so even if the guarded call
                    // throws, a repeat run sees MAIN and does nothing.
                    activity.intent.action = "android.intent.action.MAIN"
                    if (action == "com.dalvovio.action.QR_SCAN") {
                        KeyPressActions.runGuarded(
                            allowed,
                            promptState,
                            LaunchRouteAction(context, navController, launcher, 0)
                        )
                        return
                    }
                    if (action == "com.dalvovio.action.QR_GENERATE") {
                        KeyPressActions.runGuarded(allowed, promptState, ActionCallback(24, context, launcher))
                    }
                }
            }
        }
    }
}
