package app.account.domain

import android.content.Context
import android.content.Intent
import com.dalvovio.feature.auth.data.AuthSessionStore
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zhijianyun.appinspector.wxapi.WXEntryActivity
import p6.o_2
import r6.E_2
import r6.N_2
import X2.N4_2

private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

class WeChatHandler(val sessionStore: AuthSessionStore) {
    private var api: IWXAPI? = null

    val scope = E_2.a(N4_2.c(E_2.c(), N_2.b))

    fun registerApi(context: Context) {
        // Creates the api at most once, and not when o_2.j holds for the app id.
        if (api == null && !o_2.j(WECHAT_APP_ID)) {
            api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true).apply {
                registerApp(WECHAT_APP_ID)
            }
        }
    }

    fun handleWeChatIntent(activity: WXEntryActivity, intent: Intent): Boolean {
        // Registers on demand before handling.
        registerApi(activity.applicationContext)
        // False when the api was never created.
        return api?.handleIntent(intent, activity) ?: false
    }
}
