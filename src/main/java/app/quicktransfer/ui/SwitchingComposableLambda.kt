/*
 * Holds a selector and three argument slots, and renders one of nine composables when invoked.
 * Three typed constructors fix the selector: 0 for the confirm dialog, 3 for the update dialog and
 * 6 for the deep-link switch. The two general constructors take the selector from the caller,
 * whose values must fit that branch's casts. invoke switches on the selector and casts the slots
 * back.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.Composable
import app.components.ConfirmDialog
import app.convert.ActionCallback
import app.coroutine.UpdateDialog
import app.deeplink.ui.DeepLinkOptionSwitch
import app.dispatch.LambdaDispatcher
import app.valvono.capture.CaptureResult
import app.valvono.screen.CaptureResultItem
import app.valvono.screen.ScanAction
import app.garviro.model.DocumentList
import app.garviro.ui.CollageDocumentItem
import app.transfer.ConnectionState
import app.transfer.TransferFile
import applist.ui.AppListItem
import signature.ui.SignatureInfoRow

/**
 * Slot order is selector, secondArg, firstLambda, flag; every public constructor maps its
 * arguments into this order.
 */
class SwitchingComposableLambda private constructor(
    // Selects which composable invoke() renders.
    private val sentinel: Int,
    private val secondArg: Any?,
    private val firstLambda: Any?,
    private val flagAndLambda: Boolean,
) {

    /**
     * The text lands in firstLambda. Only branches 5 and 7 read that slot as a String.
     */
    constructor(value: Any?, text: String, flag: Boolean, sentinel: Int) : this(sentinel, value, text, flag)

    /**
     * The caller's sentinel alone decides which type the value and lambda are cast to in invoke.
     */
    constructor(value: Any?, flag: Boolean, lambda: kotlin.jvm.internal.Lambda<*>, sentinel: Int) :
        this(sentinel, value, lambda, flag)

    constructor(text: String, flag: Boolean, onChange: (Boolean) -> Unit) : this(6, text, onChange, flag)

    /**
     * state goes to secondArg and dispatcher to firstLambda, matching the UpdateDialog call in
     * branch 3.
     */
    constructor(flag: Boolean, state: ActionState, dispatcher: LambdaDispatcher) : this(3, state, dispatcher, flag)

    /**
     * onFirst lands in secondArg and onSecond in firstLambda, so ConfirmDialog receives them in
     * their original order.
     */
    constructor(flag: Boolean, onFirst: () -> Unit, onSecond: () -> Unit) : this(0, onFirst, onSecond, flag)

    @Composable
    operator fun invoke() {
        // A sentinel above 7 or below 0 falls through to the collage document branch.
        when (sentinel) {
            0 -> ConfirmDialog(flagAndLambda, secondArg as () -> Unit, firstLambda as () -> Unit)
            1 -> ConnectionStatusCard(secondArg as ConnectionState, flagAndLambda, firstLambda as TransferViewModelAction)
            2 -> TransferFileItem(secondArg as TransferFile, flagAndLambda, firstLambda as ActionCallback)
            3 -> UpdateDialog(flagAndLambda, secondArg as ActionState, firstLambda as LambdaDispatcher)
            4 -> AppListItem(secondArg as String, flagAndLambda, firstLambda as ActionCallback)
            5 -> SignatureInfoRow(secondArg as String, firstLambda as String, flagAndLambda)
            6 -> DeepLinkOptionSwitch(secondArg as String, flagAndLambda, firstLambda as (Boolean) -> Unit)
            7 -> CaptureResultItem(secondArg as CaptureResult, firstLambda as String, flagAndLambda)
            else -> CollageDocumentItem(secondArg as DocumentList, flagAndLambda, firstLambda as ScanAction)
        }
    }

}
