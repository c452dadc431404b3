/*
 * Lays out the home screen body as a scrolling column with three parts: a bordered header card
 * that shows the title, a row with the send and receive action cards, and a tappable card for
 * transfer records. Each click handler is wrapped by clickTrackingAction, so the analytics event
 * for kind 0, 1 or 2 is logged before the supplied handler runs.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallMade
import androidx.compose.material.icons.filled.CallReceived
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

data class HomeContentColumn(
    private val onCardClick: () -> Unit,
    private val title: String,
    private val onSendClick: () -> Unit,
    private val onReceiveClick: () -> Unit
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The outer padding is applied before verticalScroll, so it stays fixed around the
        // viewport. The inner 16dp horizontal and 14dp vertical padding comes after the scroll, so
        // it scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(26.dp),
                color = AppColors.Surface,
                border = BorderStroke(1.dp, AppColors.Border)
            ) {
                HomeHeaderContent(title = title)
            }

            // Both cards take weight 1f, so they split the row's width equally once the 12dp gap
            // is removed.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                ActionCard(
                    title = "我要发送",
                    subtitle = "选择文件发送给对方",
                    icon = Icons.Default.CallMade,
                    containerColor = AppColors.PrimaryContainer,
                    accentColor = AppColors.Primary,
                    onClick = clickTrackingAction(0, onSendClick),
                    modifier = Modifier.weight(1f)
                )
                ActionCard(
                    title = "我要接收",
                    subtitle = "等待发送方连接",
                    icon = Icons.Default.CallReceived,
                    containerColor = AppColors.SecondaryContainer,
                    accentColor = AppColors.Secondary,
                    onClick = clickTrackingAction(1, onReceiveClick),
                    modifier = Modifier.weight(1f)
                )
            }

            // Kind 2 logs transfer_history_click, and then the lambda calls onCardClick.
            Surface(
                onClick = clickTrackingAction(2) { onCardClick() },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = AppColors.Surface,
                border = BorderStroke(1.dp, AppColors.Border),
            ) {
                // The card body is the shared TransferRecordsRowLambda.instance composable, which
                // takes none of this class's fields.
                TransferRecordsRowLambda.instance()
            }
        }
    }
}
