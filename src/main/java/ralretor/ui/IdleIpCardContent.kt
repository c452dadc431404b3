package ralretor.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Content for the IP card before any check has run. Only the LAN address can already have a value.
 */
class IdleIpCardContent(
    val localIp: String?,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        columnScope: ColumnScope,
    ) {
        Text(
            "IP 与运营商",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(12.dp))
        infoRowWithDetail("公网 IP", "待检测", false)
        // A null localIp shows "未检测到" (not detected). The other rows stay fixed at "待检测"
        // (pending).
        infoRowWithDetail(
            "局域网 IP",
            localIp ?: "未检测到",
            false,
        )
        infoRowWithDetail("运营商", "待检测", false)
        infoRowWithDetail("地区", "待检测", false)
    }
}
