/*
 * Holds five untyped arguments, a changed-flags value and a kind number, and when run as a Compose
 * restart function casts the arguments back and calls one of nine composables chosen by kind. The
 * secondary constructors put their parameters into the five slots, sometimes reordered, and fix
 * the kind; the matching branch of invoke reads the slots in the order that undoes the reordering.
 * The file-level suppressions allow the unchecked function-type casts and the call to
 * updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.quicktransfer.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.valvono.DocumentPreviewPanel
import app.valvono.DocumentScanHomeScreen
import app.valvono.ScanDocument
import app.valvono.ScanPageAction
import app.filelist.FileSelectionList
import app.files.FileFilter
import app.gallery.ImageSelectionGrid
import app.homework.HomeworkBoxContent
import app.media.MediaAction
import app.navigation.NfcLaunchAction
import app.navigation.QrLaunchAction
import app.navigation.ReceiveLaunchAction
import app.navigation.ScanCaptureAction
import app.navigation.ScanHistoryAction
import app.navigation.ScanImportAction
import app.navigation.ScanOpenDocumentAction
import app.navigation.SendLaunchAction
import app.panel.PanelContent
import app.panel.PanelState
import app.preview.PreviewState
import app.print.PrintPreviewScreen
import com.dalvovio.feature.valvono.ui.DocumentScanHomeViewModel
import com.dalvovio.feature.homework.print.LearningPrintViewModel
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import java.io.File

// Recompose entry shared by several screens: `kind` picks the composable that is called
// again with the stored arguments and the updated changed flags.
class ScreenContentLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val changedFlags: Int,
    val kind: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Kind 6 puts fileName in first and file in second, and branch 6 swaps them back so
     * PrintPreviewScreen receives the file before the name.
     */
    constructor(
        file: File,
        fileName: String,
        onBack: () -> Unit,
        previewState: PreviewState,
        onPrint: () -> Unit,
        viewModel: LearningPrintViewModel,
        changedFlags: Int
    ) : this(fileName, file, onBack, previewState, onPrint, changedFlags, 6)

    /**
     * Kind 0 keeps the declared order, so the five slots map directly onto
     * QuickTransferHomeContent's parameters.
     */
    constructor(
        modeTitle: String,
        qrLauncher: () -> Unit,
        nfcLauncher: () -> Unit,
        sendLauncher: () -> Unit,
        receiveLauncher: () -> Unit,
        changedFlags: Int
    ) : this(modeTitle, qrLauncher, nfcLauncher, sendLauncher, receiveLauncher, changedFlags, 0)

    /**
     * Kind 7 stores items in first; branch 7 reads second, third, first, so HomeworkBoxContent
     * receives onItemClick, onBack, then items.
     */
    constructor(
        onItemClick: Function1<*, *>,
        onBack: () -> Unit,
        items: List<*>,
        onAdd: () -> Unit,
        viewModel: HomeworkBoxViewModel,
        changedFlags: Int
    ) : this(items, onItemClick, onBack, onAdd, viewModel, changedFlags, 7)

    /**
     * Kind 8 has no branch of its own and reaches the else branch, which reads first, third,
     * fourth, fifth, second and so restores state, modifier, onPrimary, onSecondary, onDismiss.
     */
    constructor(
        state: PanelState,
        modifier: Modifier,
        onPrimary: () -> Unit,
        onSecondary: () -> Unit,
        onDismiss: () -> Unit,
        changedFlags: Int
    ) : this(state, onDismiss, modifier, onPrimary, onSecondary, changedFlags, 8)

    /**
     * The stored changedFlags is used instead of the incoming changed value, so every rerun
     * replays the flags captured when the lambda was built.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 is set before updateChangedFlags adjusts the value; for example, a stored 6
        // becomes 7.
        val flags = updateChangedFlags(changedFlags or 1)
        when (kind) {
            0 -> QuickTransferHomeContent(
                first as String,
                second as () -> Unit,
                third as () -> Unit,
                fourth as () -> Unit,
                fifth as () -> Unit,
                composer,
                flags
            )
            // Kinds 1 to 5 have no secondary constructor here, so callers fill the primary
            // constructor in exactly the order read below. A slot holding another type fails its
            // cast only when the lambda runs, not when it is built.
            1 -> QuickTransferHomeScreen(
                first as QuickTransferViewModel,
                second as QrLaunchAction,
                third as NfcLaunchAction,
                fourth as SendLaunchAction,
                fifth as ReceiveLaunchAction,
                composer,
                flags
            )
            // Slots two and four are both cast to ItemCallback, so swapping them still passes the
            // casts.
            2 -> FileSelectionList(
                first as List<*>,
                second as ItemCallback,
                third as FileFilter,
                fourth as ItemCallback,
                fifth as SelectionCallback,
                composer,
                flags
            )
            3 -> DocumentPreviewPanel(
                first as ScanDocument,
                second as Modifier,
                third as SelectionCallback,
                fourth as ScanPageAction,
                fifth as () -> Unit,
                composer,
                flags
            )
            4 -> DocumentScanHomeScreen(
                first as ScanCaptureAction,
                second as ScanImportAction,
                third as ScanOpenDocumentAction,
                fourth as ScanHistoryAction,
                fifth as DocumentScanHomeViewModel,
                composer,
                flags
            )
            5 -> ImageSelectionGrid(
                first as List<*>,
                second as Set<*>,
                third as MediaAction,
                fourth as ItemCallback,
                fifth as Modifier,
                composer,
                flags
            )
            6 -> PrintPreviewScreen(
                second as File,
                first as String,
                third as () -> Unit,
                fourth as PreviewState,
                fifth as () -> Unit,
                composer,
                flags
            )
            // The constructor accepted Function1<*, *>, and this unchecked cast to (Any?) -> Unit
            // only checks at runtime that the value is a function.
            7 -> HomeworkBoxContent(
                second as (Any?) -> Unit,
                third as () -> Unit,
                first as List<*>,
                fourth as () -> Unit,
                fifth as HomeworkBoxViewModel,
                composer,
                flags
            )
            else -> PanelContent(
                first as PanelState,
                third as Modifier,
                fourth as () -> Unit,
                fifth as () -> Unit,
                second as () -> Unit,
                composer,
                flags
            )
        }
    }
}
