/*
 * Wraps caller-supplied content in a column that fills the available width and is padded by 16dp
 * on every side, with children stacked from the top. The class is itself a column-scoped lambda,
 * so one card body can nest this wrapper and run the inner content inside the new column. The
 * column node is created or reused, set up, filled with the content and then closed in a fixed
 * order.
 */
package ralretor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import app.classid.ComposeNodeHelpers
import kotlin.jvm.functions.Function3

/**
 * 卡片内容区：占满宽度、16dp 内边距的列布局，承载传入的 [content]。
 */
class IosCardContent(
    val content: ComposableLambda,
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * The incoming columnScope is ignored, and a fresh column is built around content.
     */
    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        // The body is skipped only if the composer is skipping and (changed and 0x51) xor 0x10 is
        // zero, as for changed = 0x10.
        if ((changed and 0x51 xor 0x10) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        // The padding is applied after fillMaxWidth, so it sits inside the full width. For
        // example, a 360dp parent leaves 328dp for the content.
        val modifier = PaddingKt
            .padding_3ABfNKs(
                Modifier.fillMaxWidth(),
                Dp.constructor_impl(16f),
            )
        val top = Arrangement.getTop()
        // Opens the column group with top arrangement and default alignment.
        composer.startReplaceableGroup(-483455358)
        val columnMeasurePolicy = a_2.l(
            Alignment.Companion,
            top,
            composer,
            0,
            -1323940314,
        )
        val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
        val currentCompositionLocalMap = composer.getCurrentCompositionLocalMap()
        val nodeCompanion = ComposeUiNode.Companion
        val constructor = nodeCompanion.getConstructor()
        val modifierMaterializerOf = LayoutKt.modifierMaterializerOf(modifier)
        // invalidApplier is reached when no applier is attached, because the node below must be
        // inserted into a tree.
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier()
        }
        composer.startReusableNode()
        // The node is created on first composition and reused at the same position on later
        // passes.
        if (composer.getInserting()) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updaterConstructor_impl = Updater.constructor_impl(composer)
        val update = ComposeNodeHelpers.setMeasurePolicyAndLocals(
            nodeCompanion,
            updaterConstructor_impl,
            columnMeasurePolicy,
            updaterConstructor_impl,
            currentCompositionLocalMap,
        )
        // The key hash is rewritten only on insertion or when the stored hash differs from the
        // current one.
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
        // The padded modifier is materialised onto the node before content runs, so the content is
        // measured inside the padding.
        ComposeNodeHelpers.materializeModifier(
            0,
            modifierMaterializerOf,
            SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)),
            composer,
            2058660585,
        )
        // content runs with ColumnScopeInstance as its scope, so it can use column-only modifiers,
        // and it receives 6 as its flags.
        content.invoke(ColumnScopeInstance, composer, 6)
        // These four end calls must mirror the groups and node opened above. Otherwise the
        // caller's later composition would land in the wrong group.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }
}
