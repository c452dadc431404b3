/*
 * Packs the arguments for one of two screens, quick-transfer content or the QR code screen, and
 * renders that screen when invoked. Each public constructor stores its arguments in a fixed slot
 * order and sets the sentinel: 0 for quick transfer, 1 for QR code. invoke switches on the
 * sentinel and casts each slot back to the type that constructor stored. The slot names do not
 * describe their contents, so the constructors define what each slot holds.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.Composable
import app.qrcode2.QrCodeUiState
import app.qrcode.ui.QrCodeScreen

/**
 * Only the two public constructors call this, so the slot contents always match one of the two
 * branches in invoke.
 */
class ComposableLambdaPair private constructor(
    // Selects which composable invoke() renders.
    private val sentinel: Int,
    private val primaryState: Any?,
    private val startedAtSnapshot: Any?,
    private val thirdArg: Any?,
    private val secondArg: Any?,
    private val fifthArg: Any?,
    private val sixthArg: Any?,
    private val seventhArg: Any?,
    private val rebuildTowerLabel: Any?,
    private val seventhArg2: Any?,
) {

    /**
     * Sentinel 0: the slots receive state, pageContent, navCallbacks, otherNavCallbacks, the three
     * action states, onAction and fourthState, in that order.
     */
    constructor(
        state: QuickTransferUiState,
        pageContent: PageContent,
        navCallbacks: AppNavCallbacks,
        otherNavCallbacks: AppNavCallbacks,
        firstState: ActionState,
        secondState: ActionState,
        thirdState: ActionState,
        onAction: () -> Unit,
        fourthState: ActionState,
    ) : this(0, state, pageContent, navCallbacks, otherNavCallbacks, firstState, secondState, thirdState, onAction, fourthState)

    /**
     * Sentinel 1: the slots receive the QR state, then the callbacks in parameter order, with
     * content last.
     */
    constructor(
        state: QrCodeUiState,
        onFirstChange: (Boolean) -> Unit,
        onSecondChange: (Boolean) -> Unit,
        onFirstAction: () -> Unit,
        onSecondAction: () -> Unit,
        onThirdAction: () -> Unit,
        onThirdChange: (Boolean) -> Unit,
        onFourthChange: (Boolean) -> Unit,
        content: (Any?, Any?) -> Unit,
    ) : this(1, state, onFirstChange, onSecondChange, onFirstAction, onSecondAction, onThirdAction, onThirdChange, onFourthChange, content)

    @Composable
    operator fun invoke() {
        // Any sentinel other than 0 takes the QR branch. A slot holding the wrong class throws
        // ClassCastException only when invoke runs.
        when (sentinel) {
            // thirdArg goes third and secondArg fourth, which restores navCallbacks before
            // otherNavCallbacks as the constructor stored them.
            0 -> QuickTransferScreenContent(
                primaryState as QuickTransferUiState,
                startedAtSnapshot as PageContent,
                thirdArg as AppNavCallbacks,
                secondArg as AppNavCallbacks,
                fifthArg as ActionState,
                sixthArg as ActionState,
                seventhArg as ActionState,
                rebuildTowerLabel as () -> Unit,
                seventhArg2 as ActionState
            )
            else -> QrCodeScreen(
                primaryState as QrCodeUiState,
                startedAtSnapshot as (Boolean) -> Unit,
                thirdArg as (Boolean) -> Unit,
                secondArg as () -> Unit,
                fifthArg as () -> Unit,
                sixthArg as () -> Unit,
                seventhArg as (Boolean) -> Unit,
                rebuildTowerLabel as (Boolean) -> Unit,
                seventhArg2 as (Any?, Any?) -> Unit
            )
        }
    }
}
