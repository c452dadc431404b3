/*
 * Saves a WeChat auth response as a pending callback once the session store is restored; a null
 * state skips the save.
 */
package app.account.domain

import com.dalvovio.feature.auth.data.PendingWeChatCallback

suspend fun PersistWeChatCallback(handler: WeChatHandler, state: String?, result: WeChatAuthResult) {
    handler.sessionStore.ensureRestored()
    handler.sessionStore.savePendingCallback(
        PendingWeChatCallback(
            state ?: return,
            result.errCode,
            result.code
        )
    )
}
