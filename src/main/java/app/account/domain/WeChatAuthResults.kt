package app.account.domain

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Holds the WeChat authorisation results as WXEntryActivity receives them; a waiting sign-in
 * takes the first result whose state matches its own.
 */
object WeChatAuthResults {
    val results = MutableSharedFlow<WeChatAuthResult>(extraBufferCapacity = 8)
}
