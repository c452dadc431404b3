/*
 * Packs one of six composable calls into two untyped slots plus a kind code, chosen by which
 * constructor is used. On invoke, it casts the slots back to the types that the selected branch
 * expects. The dedicated constructors fix kinds 0, 1, 2 and 4. Kind 3 and the ImagePreviewDialog
 * fallback are reachable only through the constructor that takes an explicit kind.
 */
package app.theme

import android.graphics.Bitmap
import android.net.Uri
import android.util.LruCache
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.homework.ui.LearningPdfPage
import app.homework.ui.learningHelpStep
import app.garviro.ui.HeaderFactory
import app.pdftools.ui.ImagePreviewDialog
import app.settings.ui.SettingsScreen
import java.io.File

/**
 * Shorthand for a parameterless composable lambda.
 */
typealias ComposableLambda = @Composable () -> Unit

/** kind 为 0 或 1 时 changed 是重组标记；其余情况下 changed 作为参数传给目标函数。 */
class SwitchableComposeLambda private constructor(
    private val kind: Int,
    private val changed: Int,
    private val flags: Int,
    private val first: Any?,
    private val second: Any?
) {

    constructor(changed: Int, flags: Int, title: String, text: String) :
        this(2, changed, flags, title, text)

    constructor(modifier: Modifier, content: ComposableLambda, changed: Int, flags: Int) :
        this(0, changed, flags, modifier, content)

    /**
     * The modifier goes to first and the file to second, which the kind-4 branch reads back in
     * that order.
     */
    constructor(file: File, changed: Int, modifier: Modifier, flags: Int) :
        this(4, changed, flags, modifier, file)

    /**
     * First must be a File for kind 3 or a Uri for the fallback branch. Both types are Comparable,
     * so either fits this parameter.
     */
    constructor(first: Comparable<*>, changed: Int, second: Any?, flags: Int, kind: Int) :
        this(kind, changed, flags, first, second)

    constructor(onFirst: () -> Unit, onSecond: () -> Unit, changed: Int, flags: Int) :
        this(1, changed, flags, onFirst, onSecond)

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> card(
                first as Modifier,
                second as @Composable ColumnScope.() -> Unit
            )

            1 -> SettingsScreen(
                first as () -> Unit,
                second as () -> Unit
            )

            2 -> learningHelpStep(
                changed,
                first as String,
                second as String
            )

            3 -> LearningPdfPage(
                first as File,
                changed,
                second as LruCache<Int, Bitmap>
            )

            // Passes true as HeaderFactory's second argument in every case.
            4 -> HeaderFactory(
                second as File,
                true,
                first as Modifier,
                changed
            )

            else -> ImagePreviewDialog(
                first as Uri,
                changed,
                second as () -> Unit
            )
        }
    }
}
