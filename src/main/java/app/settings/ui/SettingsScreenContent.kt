/*
 * Captures every argument of either a settings screen call or a menu screen call so that screen
 * can be composed again, folding both shapes into one set of fields. Each public constructor fixes
 * the variant and maps its parameters into the shared slots. Invoke then casts the loosely typed
 * slots back to the types its branch needs. The constructor used must therefore match the branch
 * that invoke will take, or the casts fail.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.lifecycle.ViewModel
import app.menu.ui.MenuScreen
import com.dalvovio.feature.auth.ui.AccountViewModel
import com.dalvovio.feature.menu.ui.MenuViewModel
import com.dalvovio.feature.settings.ui.MyViewModel
import kotlin.jvm.internal.Lambda

/**
 * Restarts [MyScreen] (variant 0) or [MenuScreen] (variant 1) when its recompose scope is invalidated.
 * Both variants share the same slots; which callback sits in which slot depends on the variant.
 */
class ScreenRestartLambda private constructor(
    val variant: Int,
    val flag: Boolean,
    val extraAction: Function0<Unit>,
    val firstAction: Function0<Unit>,
    val secondAction: Function0<Unit>,
    val thirdAction: Function0<Unit>,
    val fourthAction: Function0<Unit>,
    val fifthAction: Function0<Unit>,
    val sixthAction: Function0<Unit>,
    val seventhAction: Function0<Unit>,
    val eighthAction: Function0<Unit>,
    val ninthAction: Function0<Unit>,
    val tenthAction: Function0<Unit>,
    val eleventhAction: Function0<Unit>,
    val twelfthAction: Function0<Unit>,
    val extraArgument: Any,
    val viewModel: ViewModel,
    val changed: Int,
    val changed1: Int
) : @Composable () -> Unit {

    /**
     * Variant 0: leadingAction goes into extraAction, MyViewModel is stored in the untyped
     * extraArgument and AccountViewModel in viewModel, so invoke can cast each of them back.
     */
    constructor(
        flag: Boolean,
        leadingAction: Function0<Unit>,
        firstAction: Function0<Unit>,
        secondAction: Function0<Unit>,
        thirdAction: Function0<Unit>,
        fourthAction: Function0<Unit>,
        fifthAction: Function0<Unit>,
        sixthAction: Function0<Unit>,
        seventhAction: Function0<Unit>,
        eighthAction: Function0<Unit>,
        ninthAction: Function0<Unit>,
        tenthAction: Function0<Unit>,
        eleventhAction: Function0<Unit>,
        twelfthAction: Function0<Unit>,
        myViewModel: MyViewModel,
        accountViewModel: AccountViewModel,
        changed: Int,
        changed1: Int
    ) : this(
        0, flag, leadingAction,
        firstAction, secondAction, thirdAction, fourthAction, fifthAction, sixthAction,
        seventhAction, eighthAction, ninthAction, tenthAction, eleventhAction, twelfthAction,
        myViewModel, accountViewModel, changed, changed1
    )

    /**
     * Variant 1: trailingAction fills extraAction and lastAction fills extraArgument, so the Any
     * slot holds a callback here rather than a view model; menuViewModel goes into viewModel.
     */
    constructor(
        flag: Boolean,
        firstAction: Function0<Unit>,
        secondAction: Function0<Unit>,
        thirdAction: Function0<Unit>,
        fourthAction: Function0<Unit>,
        fifthAction: Function0<Unit>,
        sixthAction: Function0<Unit>,
        seventhAction: Function0<Unit>,
        eighthAction: Function0<Unit>,
        ninthAction: Function0<Unit>,
        tenthAction: Function0<Unit>,
        eleventhAction: Function0<Unit>,
        twelfthAction: Function0<Unit>,
        trailingAction: Function0<Unit>,
        lastAction: Function0<Unit>,
        menuViewModel: MenuViewModel,
        changed: Int,
        changed1: Int
    ) : this(
        1, flag, trailingAction,
        firstAction, secondAction, thirdAction, fourthAction, fifthAction, sixthAction,
        seventhAction, eighthAction, ninthAction, tenthAction, eleventhAction, twelfthAction,
        lastAction, menuViewModel, changed, changed1
    )

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        // Only variant 0 selects MyScreen and any other value falls to MenuScreen; the public
        // constructors only ever produce 0 or 1.
        when (variant) {
            0 -> {
                // extraAction comes before the twelve actions here, in MyScreen's leading slot;
                // both casts hold because the first secondary constructor filled these slots with
                // those types.
                MyScreen(
                    flag, extraAction, firstAction, secondAction, thirdAction, fourthAction, fifthAction,
                    sixthAction, seventhAction, eighthAction, ninthAction, tenthAction, eleventhAction,
                    twelfthAction, extraArgument as MyViewModel, viewModel as AccountViewModel
                )
            }
            else -> {
                // Here extraAction follows the twelve actions, and extraArgument is cast to a
                // callback, which holds because the second constructor stored lastAction there.
                MenuScreen(
                    flag, firstAction, secondAction, thirdAction, fourthAction, fifthAction, sixthAction,
                    seventhAction, eighthAction, ninthAction, tenthAction, eleventhAction, twelfthAction,
                    extraAction, extraArgument as Function0<Unit>, viewModel as MenuViewModel
                )
            }
        }
    }
}
