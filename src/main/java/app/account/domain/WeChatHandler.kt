/*
 * Wraps the WeChat SDK for login: registerApi creates and registers the IWXAPI on first use, and
 * handleWeChatIntent registers first, then passes the entry activity's intent to it. The session
 * store and an IO scope are exposed for callers such as PersistWeChatCallback.
 */
package app.account.domain

import android.content.Context
import android.content.Intent
import com.dalvovio.feature.auth.data.AuthSessionStore
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zhijianyun.appinspector.wxapi.WXEntryActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

class WeChatHandler(val sessionStore: AuthSessionStore) {
    internal var api: IWXAPI? = null

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun registerApi(context: Context) {
        // Creates the api at most once, and not while the app id is blank.
        if (api == null && !WECHAT_APP_ID.isBlank()) {
            api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true).apply {
                registerApp(WECHAT_APP_ID)
            }
        }
    }

    fun handleWeChatIntent(activity: WXEntryActivity, intent: Intent): Boolean {
        registerApi(activity.applicationContext)
        // Returns false when no api exists, for example when the app id is blank.
        return api?.handleIntent(intent, activity) ?: false
    }
}
