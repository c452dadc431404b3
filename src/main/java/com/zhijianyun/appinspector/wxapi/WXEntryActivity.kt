package com.zhijianyun.appinspector.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.account.domain.WeChatAuthResults
import app.account.domain.PersistWeChatCallback
import app.account.domain.WeChatAuthResult
import app.account.domain.WeChatHandler
import com.dalvovio.appinspector.AppInspectorApplication
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import kotlinx.coroutines.launch

/**
 * WeChat OpenSDK callback activity: WeChat delivers its answer to a login here. An auth answer is
 * handed to a waiting sign-in through [WeChatAuthResults.results] and saved as a pending
 * callback, so a sign-in that is no longer waiting can pick it up later.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private val handler: WeChatHandler
        get() = (application as AppInspectorApplication).appComponent.weChatHandler.get() as WeChatHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!handler.handleWeChatIntent(this, intent)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!handler.handleWeChatIntent(this, intent)) finish()
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            val result = WeChatAuthResult(resp.state, resp.errCode, resp.errStr, resp.code)
            WeChatAuthResults.results.tryEmit(result)
            val handler = handler
            handler.scope.launch { PersistWeChatCallback(handler, resp.state, result) }
        }
        finish()
    }
}
