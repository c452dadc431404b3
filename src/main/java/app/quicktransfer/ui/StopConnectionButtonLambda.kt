package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.StopCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

/**
 * Content for a button row: a 19.dp stop icon, a 7.dp gap, then a semibold label. It holds no
 * state, so one instance is reused.
 */
class StopConnectionButtonLambda private constructor() : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        if ((p3 and 0x51) == 0x10 && p2.skipping) {
            p2.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                51153005,
                p3,
                -1,
                "com.dalvovio.feature.quicktransfer.ui.ComposableSingletons\$TransferSendScreenKt.lambda-16.<anonymous> (TransferSendScreen.kt:1642)"
            )
        }
        Icon(
            Icons.Default.StopCircle,
            null as String?,
            Modifier.size(19.dp),
            0L,
            p2,
            432,
            8
        )
        // Horizontal gap between icon and label
        a_2.v(7, Modifier, p2, 6)
        // The label text is fixed. FontWeight is the only style value set here; everything else is
        // left null or 0.
        Text(
            "结束本次连接",
            null as Modifier?,
            0L,
            0L,
            null as FontStyle?,
            FontWeight.SemiBold,
            null as FontFamily?,
            0L,
            null as TextDecoration?,
            null as TextAlign?,
            0L,
            0,
            false,
            0,
            0,
            null as Function1<*, *>?,
            null as TextStyle?,
            p2,
            196614,
            0,
            0x1ffde
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Shared singleton. The constructor is private.
     */
    companion object {
        @JvmField
        val instance = StopConnectionButtonLambda()
    }
}
