/*
 * Builds the body of a permissions-and-privacy card from a list of declared permission categories.
 * A header states how many categories there are. Below it comes either a note for the empty case,
 * or a wrapping row of coloured tags followed by a disclaimer. A divider and a full-width
 * clickable row close the card, and taps on that row go to the onClick the caller supplies. All
 * colours come from PermColors, and each tag's colours follow its category's risk ordinal.
 */
package applist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.inspector.model.AppCategory

/**
 * This function is not composable itself. It returns a ColumnScope composable lambda that captures
 * categories and onClick, so the caller must place the result inside a column-scoped slot.
 */
@OptIn(ExperimentalLayoutApi::class)
fun PermissionPrivacyCardContent(
    categories: List<AppCategory>,
    onClick: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Column(verticalArrangement = Arrangement.Top, modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp)) {
            Text(
                "权限与隐私",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall,
                color = PermColors.ValueText
            )
            Spacer(Modifier.height(2.dp))
            // The subtitle depends on whether the list is empty, and uses categories.size
            // directly. For three categories it says that 3 kinds of privacy-related permissions
            // are declared.
            Text(
                text = if (categories.isEmpty()) "未发现常见敏感权限声明" else "声明了 ${categories.size} 类可能涉及隐私的权限",
                style = MaterialTheme.typography.bodySmall,
                color = PermColors.LabelText,
            )
        }
        // An empty list shows only a note that the actual grant state is decided in system
        // settings, so neither the FlowRow nor the disclaimer is emitted.
        if (categories.isEmpty()) {
            Text(
                text = "实际授权状态以系统设置为准。",
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                style = MaterialTheme.typography.bodyMedium,
                color = PermColors.LabelText,
            )
        } else {
            // FlowRow wraps tags onto new lines when they exceed the width, with 6dp gaps both
            // between tags and between lines. It needs the ExperimentalLayoutApi opt-in declared
            // on the function.
            FlowRow(
                modifier = Modifier.padding(horizontal = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                categories.forEach { cat ->
                    // Chip background and text colour by risk level
                    val tagTheme = when (cat.risk.ordinal) {
                        // Colours are mapped by ordinal, so reordering the RiskLevel constants
                        // changes the colours, and a constant with an ordinal above 2 falls
                        // through to the throwing else branch.
                        0 -> PermColors.ChipBackground to PermColors.ChipText
                        1 -> PermColors.Accent to PermColors.IconTint
                        2 -> PermColors.WarningBackground to PermColors.WarningText
                        else -> throw NoWhenBranchMatchedException()
                    }
                    Tag(text = cat.label, background = tagTheme.first, foreground = tagTheme.second)
                }
            }
            // A disclaimer stating that these are declared categories, not permissions the user
            // has granted.
            Text(
                text = "以上为应用声明的权限类别，不代表你已授予。",
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                style = MaterialTheme.typography.bodySmall,
                color = PermColors.LabelText,
            )
        }
        // A 1dp Border-coloured divider separates the category section from the action row.
        Box(Modifier.fillMaxWidth().height(1.dp).background(PermColors.Border))
        // clickable is applied before padding, so the whole padded row is the touch and ripple
        // area.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier.size(34.dp).clip(CircleShape).background(PermColors.Accent),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Default.VerifiedUser, contentDescription = null,
                    modifier = Modifier.size(18.dp), tint = PermColors.IconTint
                )
            }
            Spacer(Modifier.width(11.dp))
            // weight(1f) gives the text column all the width left after the icon and spacer, which
            // keeps the chevron at the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    "在系统中管理权限",
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium,
                    color = PermColors.ValueText
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    "查看当前授权状态并进行修改",
                    style = MaterialTheme.typography.bodySmall,
                    color = PermColors.LabelText
                )
            }
            Icon(
                Icons.Default.ChevronRight, contentDescription = null,
                modifier = Modifier.size(18.dp), tint = PermColors.LabelText
            )
        }
    }
}
