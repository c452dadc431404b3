/*
 * Declares a composable function object that fills a column with a titled card of public IP, local
 * IPv4 addresses, carrier and region, each shown through infoRowWithDetail. Public IP, carrier and
 * region come from the nullable ipInfo and fall back to fixed text when it is null. Local
 * addresses come from networkInfo.
 */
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
import app.network.diagnosis.RalreTorResult
import app.network.diagnosis.PublicIpInfo

private class IpInfoCardContent(
    private val ipInfo: PublicIpInfo?,
    private val networkInfo: RalreTorResult ,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        with(scope) {
            Text(text = "IP \u4e0e\u8fd0\u8425\u5546", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium,)
            Spacer(modifier = Modifier.height(12.dp))
            val publicIp = ipInfo?.primaryIp ?: "\u83b7\u53d6\u5931\u8d25"
            infoRowWithDetail(label = "\u516c\u7f51 IP", value = publicIp, detail = true,)
            val localIp = networkInfo.localIpInfo.ipv4.joinToString("\n")
            infoRowWithDetail(label = "\u5c40\u57df\u7f51 IP", value = localIp.ifBlank {
                "\u672a\u68c0\u6d4b\u5230"
            }, detail = true,)
            // The elvis fallback means a null ipInfo gives carrier and region the same fallback
            // text.
            val carrier = ipInfo?.isp ?: "\u8bc6\u522b\u5931\u8d25"
            infoRowWithDetail(label = "\u8fd0\u8425\u5546", value = carrier ,)
            val region = ipInfo?.describeLocation() ?: "\u8bc6\u522b\u5931\u8d25"
            infoRowWithDetail(label = "\u5730\u533a", value = region,)
        }
    }


}
