/*
 * Wraps content in one of several card containers chosen by kind. Kinds 0 and 1 both give
 * CardBlock, and any kind above 6 or below 0 gives the privacy gate's cardBlock.
 */
package app.settings.ui

import androidx.compose.runtime.Composable
import app.deeplink.ui.IosCard as DeepLinkIosCard
import deviceinfo.ui.IosCard as DeviceInfoIosCard
import app.valvono.screen.IosCard as valvoNoIosCard
import app.homework.ui.ZoomablePaper
import ralretor.ui.IosCard as networkIosCard
import privacy.gate.cardBlock as gateCardBlock

// kind selects which content-wrapping composable is recomposed.
private class ComposableWrapper(
    private val kind: Int,
    private val content: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() = when (kind) {
        0 -> CardBlock { content() }
        1 -> CardBlock { content() }
        2 -> DeepLinkIosCard { content() }
        // Kinds 3, 5 and 6 pass content itself rather than a lambda that calls it.
        3 -> DeviceInfoIosCard(content)
        4 -> valvoNoIosCard { content() }
        5 -> ZoomablePaper(content)
        6 -> networkIosCard(content)
        else -> gateCardBlock { content() }
    }
}
