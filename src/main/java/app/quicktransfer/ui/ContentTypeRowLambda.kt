/*
 * Builds the send screen's content picker inside a lazy list item: four weighted buttons for
 * photos, videos, files and installer packages, placed two to a row. Each button gets a pick
 * action that is remembered in the composer, keyed on the onPick instance, and tagged with a fixed
 * index from 0 to 3. Layout nodes are created on the first composition and reused afterwards.
 * Every group and node that is started must be closed in reverse order.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.classid.ComposeNodeHelpers

/**
 * Holds values captured from the enclosing screen. invoke reads them on every composition, and
 * onPick is the only one whose identity decides whether the pick actions are rebuilt.
 */
class ContentTypeRowLambda(
    @JvmField val enabled: Boolean,
    @JvmField val isSelecting: Boolean,
    @JvmField val state: QuickTransferUiState,
    @JvmField val onPick: PageContent,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        // When the change flags report nothing new and the composer allows skipping, the whole
        // block is skipped and the previously emitted column stays as it was. No trace event is
        // started on this path.
        if ((p3 and 0x51) == 0x10 && p2.skipping) {
            p2.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -298502304,
                p3,
                -1,
                "com.dalvovio.feature.quicktransfer.ui.ContentSelectionContent.<anonymous>.<anonymous>.<anonymous> (TransferSendScreen.kt:882)"
            )
        }
        // One value sets both the gap between the two rows and the gap between the buttons in each
        // row, so changing it here changes both.
        val spacing = 10f

        // Column holding two rows of content-type buttons, spaced by 10.dp
        val columnArrangement = a_2.f(spacing, Arrangement, p2, -483455358)
        val columnPolicy = a_2.k(Alignment.Companion, columnArrangement, p2, 6, -1323940314)
        val columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(p2, 0)
        val columnLocals = p2.currentCompositionLocalMap
        val columnConstructor = ComposeUiNode.Constructor
        val columnMaterializer = LayoutKt.modifierMaterializerOf(Modifier)
        // A composer without an applier cannot hold layout nodes, so invalidApplier is reached
        // before any node is started.
        if (p2.applier == null) {
            ComposablesKt.invalidApplier()
        }
        // On the first composition a new layout node is built from the constructor. Later
        // compositions reuse the existing node, so the properties below update it rather than set
        // it up from scratch.
        p2.startReusableNode()
        if (p2.inserting) {
            p2.createNode(columnConstructor)
        } else {
            p2.useNode()
        }
        val columnComposer = Updater.constructor_impl(p2)
        val setColumnKeyHash = ComposeNodeHelpers.setNodeProperties(
            ComposeUiNode.Companion,
            columnComposer,
            columnPolicy,
            columnComposer,
            columnLocals
        )
        // The key hash is written only when the node is new or the stored hash differs, so a
        // recomposition with nothing changed leaves it alone.
        if (columnComposer.inserting || columnComposer.rememberedValue() != columnKeyHash) {
            ComposeNodeHelpers.setCompositeKeyHash(columnKeyHash, columnComposer, columnKeyHash, setColumnKeyHash)
        }
        ComposeNodeHelpers.materializeModifier(
            0,
            columnMaterializer,
            SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(p2)),
            p2,
            2058660585
        )

        // First row: photos and videos
        val firstRowPolicy = a_2.B(
            Alignment.Companion,
            a_2.f(spacing, Arrangement, p2, 693286680),
            p2,
            6,
            -1323940314
        )
        // The first row repeats the column's node steps with its own policy, key hash and locals.
        // It is opened after the column's modifier is materialized, which places it inside the
        // column.
        val firstRowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(p2, 0)
        val firstRowLocals = p2.currentCompositionLocalMap
        val firstRowConstructor = ComposeUiNode.Constructor
        val firstRowMaterializer = LayoutKt.modifierMaterializerOf(Modifier)
        if (p2.applier == null) {
            ComposablesKt.invalidApplier()
        }
        p2.startReusableNode()
        if (p2.inserting) {
            p2.createNode(firstRowConstructor)
        } else {
            p2.useNode()
        }
        val firstRowComposer = Updater.constructor_impl(p2)
        val setFirstRowKeyHash = ComposeNodeHelpers.setNodeProperties(
            ComposeUiNode.Companion,
            firstRowComposer,
            firstRowPolicy,
            firstRowComposer,
            firstRowLocals
        )
        if (firstRowComposer.inserting || firstRowComposer.rememberedValue() != firstRowKeyHash) {
            ComposeNodeHelpers.setCompositeKeyHash(firstRowKeyHash, firstRowComposer, firstRowKeyHash, setFirstRowKeyHash)
        }
        ComposeNodeHelpers.materializeModifier(
            0,
            firstRowMaterializer,
            SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(p2)),
            p2,
            2058660585
        )
        // RowScopeInstance supplies the weight modifier for all four buttons, including the two in
        // the second row.
        val rowScope: RowScope = RowScopeInstance

        // Weight 1 on both buttons splits the row's free space evenly. For example, in a 330.dp
        // row the 10.dp gap leaves 320.dp, so each button is 160.dp wide.
        val photoModifier = with(rowScope) { Modifier.weight(1.0f) }
        // True only while selecting and before any file is chosen. With one entry in
        // selectedFiles, all four buttons receive false.
        val photoSelectable = isSelecting && state.selectedFiles.isEmpty()
        // Each remembered action sits in its own replaceable group with a distinct key, so the
        // four slots never read one another's stored value.
        p2.startReplaceableGroup(-1740716243)
        val photoChanged = p2.changedInstance(onPick)
        var photoAction = p2.rememberedValue()
        // A new action is built on the first composition, while the slot still holds
        // Composer.Empty, or when onPick is a different instance. Otherwise the stored action is
        // reused, so the button gets the same lambda across recompositions.
        if (photoChanged || photoAction === Composer.Empty) {
            photoAction = MimeTypePickAction(onPick, 0)
            p2.updateRememberedValue(photoAction)
        }
        p2.endReplaceableGroup()
        // The stored slot value is untyped, so it is cast to a no-argument function before being
        // passed with the label, icon, weighted modifier and both flags.
        contentActionButton(
            "照片",
            Icons.Default.Image,
            photoModifier,
            enabled,
            photoSelectable,
            photoAction as () -> Unit,
            p2,
            6
        )

        val videoModifier = with(rowScope) { Modifier.weight(1.0f) }
        val videoSelectable = isSelecting && state.selectedFiles.isEmpty()
        p2.startReplaceableGroup(-1740715807)
        val videoChanged = p2.changedInstance(onPick)
        var videoAction = p2.rememberedValue()
        if (videoChanged || videoAction === Composer.Empty) {
            // Index 1 marks the video button. The four buttons use 0 to 3 in the order they are
            // drawn, all with the same onPick.
            videoAction = MimeTypePickAction(onPick, 1)
            p2.updateRememberedValue(videoAction)
        }
        p2.endReplaceableGroup()
        contentActionButton(
            "视频",
            Icons.Default.Videocam,
            videoModifier,
            enabled,
            videoSelectable,
            videoAction as () -> Unit,
            p2,
            6
        )
        // These calls close the first row's node together with the groups opened around it, so the
        // second row starts beside the first row in the column and not inside it.
        p2.endReplaceableGroup()
        p2.endNode()
        p2.endReplaceableGroup()
        p2.endReplaceableGroup()

        // Second row: files and installer packages
        val secondRowArrangement = Arrangement.spacedBy(spacing.dp)
        // The second row builds its arrangement directly and opens this group itself, using the
        // same key that was passed when the first row's arrangement was built.
        p2.startReplaceableGroup(693286680)
        val secondRowPolicy = a_2.B(Alignment.Companion, secondRowArrangement, p2, 6, -1323940314)
        val secondRowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(p2, 0)
        val secondRowLocals = p2.currentCompositionLocalMap
        val secondRowConstructor = ComposeUiNode.Constructor
        val secondRowMaterializer = LayoutKt.modifierMaterializerOf(Modifier)
        if (p2.applier == null) {
            ComposablesKt.invalidApplier()
        }
        p2.startReusableNode()
        if (p2.inserting) {
            p2.createNode(secondRowConstructor)
        } else {
            p2.useNode()
        }
        val secondRowComposer = Updater.constructor_impl(p2)
        val setSecondRowKeyHash = ComposeNodeHelpers.setNodeProperties(
            ComposeUiNode.Companion,
            secondRowComposer,
            secondRowPolicy,
            secondRowComposer,
            secondRowLocals
        )
        if (secondRowComposer.inserting || secondRowComposer.rememberedValue() != secondRowKeyHash) {
            ComposeNodeHelpers.setCompositeKeyHash(secondRowKeyHash, secondRowComposer, secondRowKeyHash, setSecondRowKeyHash)
        }
        ComposeNodeHelpers.materializeModifier(
            0,
            secondRowMaterializer,
            SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(p2)),
            p2,
            2058660585
        )

        val fileModifier = with(rowScope) { Modifier.weight(1.0f) }
        val fileSelectable = isSelecting && state.selectedFiles.isEmpty()
        p2.startReplaceableGroup(-1740715263)
        val fileChanged = p2.changedInstance(onPick)
        var fileAction = p2.rememberedValue()
        if (fileChanged || fileAction === Composer.Empty) {
            fileAction = MimeTypePickAction(onPick, 2)
            p2.updateRememberedValue(fileAction)
        }
        p2.endReplaceableGroup()
        contentActionButton(
            "文件",
            Icons.Default.InsertDriveFile,
            fileModifier,
            enabled,
            fileSelectable,
            fileAction as () -> Unit,
            p2,
            6
        )

        val packageModifier = with(rowScope) { Modifier.weight(1.0f) }
        val packageSelectable = isSelecting && state.selectedFiles.isEmpty()
        p2.startReplaceableGroup(-1740714825)
        val packageChanged = p2.changedInstance(onPick)
        var packageAction = p2.rememberedValue()
        if (packageChanged || packageAction === Composer.Empty) {
            packageAction = MimeTypePickAction(onPick, 3)
            p2.updateRememberedValue(packageAction)
        }
        p2.endReplaceableGroup()
        contentActionButton(
            "应用安装包",
            Icons.Default.Description,
            packageModifier,
            enabled,
            packageSelectable,
            packageAction as () -> Unit,
            p2,
            6
        )
        // Closes the open row and column nodes; true while tracing
        if (a_2.D(p2)) {
            traceEventEnd()
        }
    }
}
