package ralretor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 卡片内容区：占满宽度、16dp 内边距的列布局，承载传入的 [content]。
 */
class IosCardContent(
    val content: @Composable ColumnScope.() -> Unit,
) : @Composable (ColumnScope) -> Unit {
    /**
     * Builds one column and runs content inside it. The caller supplies only the rows, and this
     * class supplies the width and padding.
     */
    @Composable
    override fun invoke(
        columnScope: ColumnScope,
    ) {
        // The width is filled first and the 16dp inset applied inside it, so content never reaches
        // the card edges.
        val modifier = Modifier.fillMaxWidth().padding(16.dp)
        // content runs inside the column, so everything it emits becomes a child of this padded
        // column.
        Column(modifier, verticalArrangement = Arrangement.Top) {
            content()
        }
    }
}
