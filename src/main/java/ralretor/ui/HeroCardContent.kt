/*
 * Builds the top card of the network check screen. The card has a header row with a globe badge, a
 * semibold title and a subtitle. Below that comes either a progress row or a start button, and
 * then a caption. The class is the column-scoped content lambda handed to a card, so the caller's
 * column stacks these pieces vertically. The loading flag picks the middle piece: a spinner, the
 * status text and a cancel button wired to onCancel, or a full-width button wired to onStart.
 * Every row and column is emitted by hand as a layout node, so each group or node that is started
 * must be ended in mirrored order.
 */
package ralretor.ui

import ads.text.ModifierHelper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import app.classid.ComposeNodeHelpers
import app.theme.AppColors
import kotlin.jvm.functions.Function3
import layoutgroups.LayoutGroups
import ralretor.probe.DiagnosisDetail

/**
 * Holds the inputs for one composition. status is read only inside the loading branch, so its text
 * appears only while loading is true. onStart and onCancel are only handed to buttons and never
 * called here.
 */
class HeroCardContent(
    val loading: Boolean,
    val onStart: () -> Unit,
    val status: DiagnosisDetail,
    val onCancel: () -> Unit,
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * The enclosing column calls this with its scope and change flags. columnScope is never read;
     * every row and column below is built directly on the composer.
     */
    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        // The body is skipped only when the composer allows skipping and (changed and 0x51) xor
        // 0x10 is zero. For changed = 0x10 this gives 0x10 xor 0x10 = 0, so the body is skipped.
        // For changed = 0x11 it gives 0x01, so the body runs again.
        if ((changed and 0x51 xor 0x10) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        val companion = Alignment.Companion
        val centerVertically = companion.getCenterVertically()
        // Opens the header row. Its measure policy is built next from the vertical-centre
        // alignment, so the badge and the text column line up on their centres.
        composer.startReplaceableGroup(693286680)
        val modifier = Modifier
        val arrangement = Arrangement
        val rowMeasurePolicy = a_2.j(
            arrangement,
            centerVertically,
            composer,
            48,
            -1323940314,
        )
        val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val currentCompositionLocalMap = composer.getCurrentCompositionLocalMap()
        val nodeCompanion = ComposeUiNode.Companion
        val constructor = nodeCompanion.getConstructor()
        val modifierMaterializerOf =
            LayoutKt.modifierMaterializerOf(modifier)
        // invalidApplier is reached when no applier is attached, because the node created below
        // cannot be inserted into a tree without one.
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        // On first composition a new layout node is created. On later passes the node already at
        // this position is reused, so node identity depends on the order of these calls.
        if (composer.getInserting()) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updaterConstructor_impl = Updater.constructor_impl(composer)
        val update = ComposeNodeHelpers.setMeasurePolicyAndLocals(
            nodeCompanion,
            updaterConstructor_impl,
            rowMeasurePolicy,
            updaterConstructor_impl,
            currentCompositionLocalMap,
        )
        // Writes the composite key hash into the node only on insertion or when the stored value
        // differs. This avoids an update on every recomposition.
        if (updaterConstructor_impl.getInserting() ||
            updaterConstructor_impl.rememberedValue() != currentCompositeKeyHash
        ) {
            ComposeNodeHelpers.updateCompositeKeyHash(
                currentCompositeKeyHash,
                updaterConstructor_impl,
                currentCompositeKeyHash,
                update,
            )
        }
        // The row's modifier is materialised against the node before any child is emitted, so the
        // children are attached under a fully set-up parent.
        ComposeNodeHelpers.materializeModifier(
            0,
            modifierMaterializerOf,
            SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)),
            composer,
            2058660585,
        )
        val rowScope = RowScopeInstance
        // The badge is emitted before the weighted column, so the weight shares out only the width
        // that the badge and the following fixed element leave over.
        iconBadge(
            Icons.Default.Public,
            AppColors.getIconContainer(),
            AppColors.getAccent(),
            composer,
            0,
        )
        a_2.v(
            12f,
            modifier,
            composer,
            6,
        )
        // With weight 1 and fill true, the text column takes all remaining row width. For example,
        // on a 320dp row, a 40dp badge and a 12dp element would leave 268dp for the texts.
        val weightModifier = with(rowScope) {
            modifier.weight(1.0f, true)
        }
        // Opens the title column nested inside the row, stacking children from the top. The column
        // takes weightModifier, so the weight applies to the column as a whole and not to each
        // text.
        composer.startReplaceableGroup(-483455358)
        val columnMeasurePolicy = a_2.l(
            companion,
            arrangement.getTop(),
            composer,
            0,
            -1323940314,
        )
        // The nested column repeats the same create-or-reuse, key-hash and modifier steps as the
        // row, but with its own hash, local map and weighted modifier.
        val currentCompositeKeyHash2 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val currentCompositionLocalMap2 = composer.getCurrentCompositionLocalMap()
        val constructor2 = nodeCompanion.getConstructor()
        val modifierMaterializerOf2 =
            LayoutKt.modifierMaterializerOf(weightModifier)
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        if (composer.getInserting()) {
            composer.createNode(constructor2)
        } else {
            composer.useNode()
        }
        val updaterConstructor_impl2 = Updater.constructor_impl(composer)
        val update2 = ComposeNodeHelpers.setMeasurePolicyAndLocals(
            nodeCompanion,
            updaterConstructor_impl2,
            columnMeasurePolicy,
            updaterConstructor_impl2,
            currentCompositionLocalMap2,
        )
        if (updaterConstructor_impl2.getInserting() ||
            updaterConstructor_impl2.rememberedValue() != currentCompositeKeyHash2
        ) {
            ComposeNodeHelpers.updateCompositeKeyHash(
                currentCompositeKeyHash2,
                updaterConstructor_impl2,
                currentCompositeKeyHash2,
                update2,
            )
        }
        ComposeNodeHelpers.materializeModifier(
            0,
            modifierMaterializerOf2,
            SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)),
            composer,
            2058660585,
        )
        // The title uses the titleMedium style with semibold weight and no explicit colour, unlike
        // the subtitle, which sets one.
        TextKt.Text__4IGK_g(
            "本机网络体检",
            null,
            0L,
            0L,
            null,
            FontWeight.Companion.getSemiBold(),
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            MaterialTheme
                .getTypography(composer, MaterialTheme.`$stable`)
                .getTitleMedium(),
            composer,
            196614,
            0,
            65502,
        )
        // A 4dp gap separates the title from the subtitle.
        ModifierHelper.verticalSpacer(
            4f,
            modifier,
            composer,
            6,
        )
        // The subtitle uses the secondary text colour with bodyMedium.
        TextKt.Text__4IGK_g(
            "查 IP、检延迟，全方位了解你的网络",
            null,
            AppColors.getSecondaryText(),
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            MaterialTheme
                .getTypography(composer, MaterialTheme.`$stable`)
                .getBodyMedium(),
            composer,
            6,
            0,
            65530,
        )
        // Closes the title column and then the header row. The number and order of these end calls
        // must match what was opened above, or the composer's group stack falls out of step for
        // everything after it.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        // From here on the children belong to the caller's column again. A 16dp gap separates the
        // header row from the action area.
        ModifierHelper.verticalSpacer(
            16f,
            modifier,
            composer,
            6,
        )
        // The two branches open groups with different keys. When loading flips, the composer drops
        // one subtree and inserts the other instead of trying to match their nodes.
        if (loading) {
            composer.startReplaceableGroup(179292566)
            val centerVertically2 = companion.getCenterVertically()
            // Builds a second centred row for progress, on the bare modifier, using the same node
            // steps as the header row.
            composer.startReplaceableGroup(693286680)
            val rowMeasurePolicy2 = a_2.j(
                arrangement,
                centerVertically2,
                composer,
                48,
                -1323940314,
            )
            val currentCompositeKeyHash3 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap3 = composer.getCurrentCompositionLocalMap()
            val constructor3 = nodeCompanion.getConstructor()
            val modifierMaterializerOf3 =
                LayoutKt.modifierMaterializerOf(modifier)
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.getInserting()) {
                composer.createNode(constructor3)
            } else {
                composer.useNode()
            }
            val updaterConstructor_impl3 = Updater.constructor_impl(composer)
            val update3 = ComposeNodeHelpers.setMeasurePolicyAndLocals(
                nodeCompanion,
                updaterConstructor_impl3,
                rowMeasurePolicy2,
                updaterConstructor_impl3,
                currentCompositionLocalMap3,
            )
            if (updaterConstructor_impl3.getInserting() ||
                updaterConstructor_impl3.rememberedValue() != currentCompositeKeyHash3
            ) {
                ComposeNodeHelpers.updateCompositeKeyHash(
                    currentCompositeKeyHash3,
                    updaterConstructor_impl3,
                    currentCompositeKeyHash3,
                    update3,
                )
            }
            ComposeNodeHelpers.materializeModifier(
                0,
                modifierMaterializerOf3,
                SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)),
                composer,
                2058660585,
            )
            // Draws a 22dp spinner with a 2dp stroke in the accent colour. No progress value is
            // passed, so it spins without a set amount.
            ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(
                SizeKt.size_3ABfNKs(modifier,
                               Dp.constructor_impl(22f)),
                AppColors.getAccent(),
                Dp.constructor_impl(2f),
                0L,
                0,
                composer,
                390,
                24,
            )
            a_2.v(
                10f,
                modifier,
                composer,
                6,
            )
            // Shows the current status text in the primary text colour, and it is recomposed
            // whenever status changes.
            TextKt.Text__4IGK_g(
                status.getText(),
                null,
                AppColors.getPrimaryText(),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                MaterialTheme
                    .getTypography(composer, MaterialTheme.`$stable`)
                    .getBodyMedium(),
                composer,
                0,
                0,
                65530,
            )
            // The weighted spacer takes whatever width the spinner, gap, text and button leave
            // free. This pushes the cancel button to the row's trailing edge.
            SpacerKt.Spacer(
                with(rowScope) {
                    modifier.weight(1.0f, true)
                },
                composer,
                0,
            )
            // A text button that calls onCancel, with its label taken from ButtonLabelContent's
            // sibling lambda ButtonLambdas.cancelLabel.
            ButtonKt.TextButton(
                onCancel,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                ButtonLambdas.cancelLabel,
                composer,
                805306368,
                0x1FE,
            )
            // The loading branch hands the closing of its row and groups to
            // LayoutGroups.endRowGroups.
            LayoutGroups.endRowGroups(composer)
        } else {
            // The idle branch emits no layout node of its own, so ending its single group directly
            // is enough.
            composer.startReplaceableGroup(179293094)
            // Only the container colour is set, to the accent colour. The other colour arguments
            // are passed as 0L.
            val buttonColors_ro_MJ88 = ButtonDefaults.buttonColors_ro_MJ88(
                AppColors.getAccent(),
                0L,
                0L,
                0L,
                composer,
                ButtonDefaults.`$stable` shl 12,
                0xE,
            )
            // The start button fills the card's width and has 16dp rounded corners.
            val roundedCornerShapeK_0680j_4 =
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(16f))
            val modifierGetFillMaxWidth2 = modifier.fillMaxWidth()
            // The label lambda is kept under a fixed key with tracking on, so one
            // ButtonLabelContent(3) instance serves across recompositions.
            val composableLambda = ComposableLambdaKt.composableLambda(
                composer,
                -1030259309,
                true,
                ButtonLabelContent(3),
            )
            // Clicking the button calls onStart.
            ButtonKt.Button(
                onStart,
                modifierGetFillMaxWidth2,
                false,
                roundedCornerShapeK_0680j_4,
                buttonColors_ro_MJ88,
                null,
                null,
                null,
                null,
                composableLambda,
                composer,
                0x30000030,
                0x1E4,
            )
            composer.endReplaceableGroup()
        }
        // This part is shared by both branches: a 10dp gap and then the caption, so the caption
        // sits under whichever middle piece is shown.
        ModifierHelper.verticalSpacer(
            10f,
            modifier,
            composer,
            6,
        )
        // The caption uses the caption colour with the labelMedium style, the smallest text in the
        // card.
        TextKt.Text__4IGK_g(
            "检测网络类型、IP、延迟与抖动",
            null,
            AppColors.getCaptionText(),
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            MaterialTheme
                .getTypography(composer, MaterialTheme.`$stable`)
                .getLabelMedium(),
            composer,
            6,
            0,
            65530,
        )
    }
}
