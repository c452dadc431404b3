/*
 * Turns a MutableState<Any?> into a one-argument callback, so one class can serve as the change
 * handler for inputs of many types. The kind fixed at construction picks a branch that casts the
 * incoming value to the type that branch expects, and may trim or reshape it before storing. A
 * value of the wrong type, or null, makes the cast throw rather than reach the state. Any kind
 * without its own branch, including negative ones, falls to the Boolean cast.
 */
package applist.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import app.homework.printer.NetworkPrinter
import app.homework.ui.NormeNixItemCallback
import coil.compose.AsyncImagePainter.State.Error as ImageLoadError
import signature.ui.AppFilterState
import signature.ui.AppSortState

// 按 kind 决定如何把回调参数写入 state
class StateSetter(val state: MutableState<Any?>, val kind: Int): (Any?) -> Unit {
    override fun invoke(v: Any?)
    {
        when (kind) {
            0 -> state.value = v as String
            1 -> state.value = v as String
            2 -> state.value = v as AppFilterState
            3 -> state.value = v as AppSortState
            4 -> state.value = v as NetworkPrinter
            5 -> state.value = v as String
            6 -> state.value = v as String
            // Strings of up to 40 characters are stored unchanged, and longer ones keep only their
            // first 40.
            7 -> state.value = (v as String).take(40)
            8 -> {
                // The bare cast is only a type check: it throws on a mismatch and otherwise
                // smart-casts v for the next line.
                v as String
                state.value = v.take(160)
            }
            9 -> {
                v as String
                state.value = v
            }
            10 -> {
                v as String
                state.value = v
            }
            11 -> state.value = v as String
            12 -> state.value = v as NormeNixItemCallback
            13 -> {
                // The cast only confirms that an image load error arrived. Its details are dropped
                // and a fixed message is stored.
                v as ImageLoadError
                state.value = "图片无法读取，请返回后重新下载"
            }
            // 只保留数字，最多 6 位
            14 -> {
                // Non-digits are filtered out before the cut, so "12-34 56 789" becomes
                // "123456789" and then "123456".
                val builder = StringBuilder()
                for (ch in v as String) if (ch.isDigit()) builder.append(ch)
                state.value = builder.toString().take(6)
            }
            16 -> {
                v as String
                state.value = v.take(20)
            }
            15 -> {
                v as String
                state.value = v.take(8)
            }
            // Only the width is kept, as a Float, so IntSize(320, 48) stores 320f and the height
            // is lost.
            17 -> state.value = (v as IntSize).width.toFloat()
            18 -> {
                v as Boolean
                state.value = v
            }
            19 -> state.value = (v as IntSize).width.toFloat()
            20 -> state.value = v as Uri
            else -> state.value = v as Boolean
        }
    }
}
