package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.StopCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Content for a button row: a 19.dp stop icon, a 7.dp gap, then a semibold label. It holds no
 * state, so one instance is reused.
 */
class StopConnectionButtonLambda private constructor() : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        Icon(
            Icons.Default.StopCircle,
            null as String?,
            Modifier.size(19.dp)
        )
        // Horizontal gap between icon and label
        Spacer(Modifier.width(7.dp))
        // The label text is fixed. FontWeight is the only style value set here; everything else is
        // left at its default.
        Text(
            "结束本次连接",
            fontWeight = FontWeight.SemiBold
        )
    }

    /**
     * Shared singleton. The constructor is private.
     */
    companion object {
        @JvmField
        val instance = StopConnectionButtonLambda()
    }
}
