/*
 * Click action that runs one of two flows, chosen by which constructor built it. The APK
 * constructor sets branch 0 and launches an archive coroutine in the given scope. The homework
 * constructor sets branch 1 and sends a file to the system print service. Both flows first set
 * dialogState to null, closing the dialog before any work starts.
 */
package applist.ui

import android.content.Context
import android.print.PrintManager
import androidx.compose.runtime.MutableState
import app.print.PrintFileAdapter
import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * The shared fields are reused per branch: target holds the File or the CoroutineScope, and owner
 * holds the view model or the ApkFileInfo.
 */
class PrintHomeworkAction private constructor(
    private val branch: Int,
    private val dialogState: MutableState<Any?>,
    private val context: Context,
    private val target: Any,
    private val labelState: MutableState<Any?>,
    private val resultState: MutableState<Any?>,
    private val owner: Any,
) : () -> Unit {
    constructor(
        dialogState: MutableState<Any?>,
        context: Context,
        file: File,
        labelState: MutableState<Any?>,
        resultState: MutableState<Any?>,
        viewModel: CloudHomeworkDetailViewModel,
    ) : this(
        branch = 1,
        dialogState = dialogState,
        context = context,
        target = file,
        labelState = labelState,
        resultState = resultState,
        owner = viewModel
    )

    constructor(
        scope: CoroutineScope,
        dialogState: MutableState<Any?>,
        context: Context,
        apk: ApkFileInfo,
        labelState: MutableState<Any?>,
        resultState: MutableState<Any?>,
    ) : this(
        branch = 0,
        dialogState = dialogState,
        context = context,
        target = scope,
        labelState = labelState,
        resultState = resultState,
        owner = apk
    )

    override fun invoke() {
        when (branch) {
            0 -> {
                dialogState.value = null
                val apk = owner as ApkFileInfo
                val scope = target as CoroutineScope
                scope.launch {
                    ApkArchiveCoroutine(context, apk, scope, labelState, resultState)
                }
            }
            else -> {
                dialogState.value = null
                val file = target as File
                // Any exception from getting the print manager or starting the print job is
                // caught, and resultState becomes true only if print returns normally.
                val result = runCatching {
                    val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
                    // labelState must hold a String, which becomes the print job name; a
                    // non-String value fails the cast, and that failure is caught like any other.
                    printManager.print(labelState.value as String, PrintFileAdapter(file), null)
                    resultState.value = true
                }
                if (result.exceptionOrNull() != null) {
                    (owner as CloudHomeworkDetailViewModel).showMessage("暂时无法完成操作，请重试")
                }
            }
        }
    }
}
