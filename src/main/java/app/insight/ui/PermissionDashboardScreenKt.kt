/*
 * Renders the permission dashboard: it reads the view model's state, maps it to a loading, error
 * or content branch, and in the content branch lays out an overview card, a short list of the most
 * exposed sensitive apps, and the full category list. DashboardContent derives the sensitive-app
 * ranking from the categories it receives and passes both the ranking and the categories down to
 * stateless row composables. Clicks flow back out only through the onCategoryClick and onAppClick
 * callbacks, which receive a category key or a package name. Colors come from AppColors through
 * private aliases at the top, so every card and row shares one palette.
 */
package app.insight.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalvovio.feature.insight.PermissionDashboardViewModel
import app.inspector.model.RiskLevel
import app.theme.AppColors
import app.theme.pill
import app.theme.primaryButton
import permission.model.PermissionCategoryData

/**
 * Aliases over the theme palette. focusIconTint and focusBackground reuse the attention colors, so
 * FOCUS category rows and PermissionAccuracyNote look the same.
 */
private val pageBackground = AppColors.background
private val cardBackground = AppColors.surface
private val primaryText = AppColors.textPrimary
private val secondaryText = AppColors.textSecondary
private val cardBorder = AppColors.outline
private val attentionColor = AppColors.attention
private val attentionBackground = AppColors.attentionContainer
private val normalForeground = AppColors.normal
private val normalBackground = AppColors.normalContainer
private val accentForeground = AppColors.accent
private val accentBackground = AppColors.accentContainer
private val sensitiveForeground = AppColors.sensitive
private val sensitiveBackground = AppColors.sensitiveContainer
private val focusIconTint = attentionColor
internal val focusBackground = attentionBackground

@Composable
fun PermissionDashboardScreen(
    onBack: () -> Unit,
    onCategoryClick: (String) -> Unit,
    onAppClick: (String) -> Unit,
    viewModel: PermissionDashboardViewModel = hiltViewModel(),
) {
    // The no-argument collectAsState is the StateFlow overload, so the screen starts from the
    // flow's current value and recomposes on each new one.
    val state by viewModel.state.collectAsState()

    // The Box below applies the Scaffold's inner padding so the content does not draw under the
    // BackIcon top bar.
    Scaffold(
        topBar = { BackIcon(onBack) },
        containerColor = pageBackground,
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
        // The when has no else branch, so it compiles only while it covers every
        // PermissionDashboardState subtype; adding a subtype needs a branch here. Retry from the
        // error branch calls viewModel.refresh, and the result comes back through the same state
        // flow.
        when (val current = state.toDashboardState()) {
            is PermissionDashboardState.Loading -> LoadingState()
            is PermissionDashboardState.Error -> ErrorState(
                message = current.message,
                onRetry = viewModel::refresh,
            )
            is PermissionDashboardState.Content -> DashboardContent(
                categories = current.categories,
                appCount = current.appCount,
                categoryCount = current.categories.size,
                onCategoryClick = onCategoryClick,
                onAppClick = onAppClick,
            )
        }
        }
    }
}

/**
 * categoryCount is passed separately from categories, although the screen passes categories.size,
 * so callers may show a count other than the list length.
 */
@Composable
internal fun DashboardContent(
    categories: List<PermissionCategoryData>,
    appCount: Int,
    categoryCount: Int,
    onCategoryClick: (String) -> Unit,
    onAppClick: (String) -> Unit,
) {
    // 汇总敏感分类中的应用，按包名合并后取前三个
    val sensitiveApps = remember(categories) {
        // Only SENSITIVE categories contribute. An app listed in several of them yields one entry
        // per category, and groupBy collapses these into one list per packageName. Example: app A
        // in two sensitive categories with 3 and 2 matched permissions gives description 2 and
        // count 5; app B in one category with 6 gives description 1 and count 6; A sorts first
        // because description is compared before count.
        val merged = categories
            .filter { it.riskLevel == RiskLevel.SENSITIVE }
            .flatMap { category -> category.apps }
            .groupBy { it.packageName }
            .map { (_, items) ->
                val last = items.last()
                // key and label come from the group's last entry. key matches every entry because
                // it was the grouping key, but label follows whichever appName came last.
                CategorySummary(
                    description = items.size,
                    count = items.sumOf { it.matchedPermissions.size },
                    key = last.packageName,
                    label = last.appName,
                )
            }
            .sortedWith(compareByDescending<CategorySummary> { it.description }.thenByDescending { it.count }.thenBy { it.label }.thenBy { it.key })
        // Category hits and matched permissions sort descending, so the most exposed apps come
        // first. Ties go to label, then package name. With no sensitive categories, or none
        // holding apps, the result is empty.
        merged
    }

    // Each item below is one lazy item, so the whole category list is composed as a single block,
    // not row by row.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 8.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp),
    ) {
        // This count is the full merged size and is not capped at three like the list below it.
        item {
            // sensitiveCount is the number of merged apps that declare sensitive permissions.
            PermissionOverviewCard(
                sensitiveCount = sensitiveApps.size,
                appCount = appCount,
                categoryCount = categoryCount,
            )
        }
        // The first three sensitive apps merged above, each opening its app page.
        if (sensitiveApps.isNotEmpty()) item { FocusAppList(sensitiveApps.take(3), onAppClick) }
        item {
            SectionHeading("权限分类列表", "左滑/右滑不切换，点击进入二级页")
        }
        item {
            // onCategoryClick receives category.key, the same string that PermissionCategoryRow
            // uses to pick an icon.
            PermissionCategoryList(categories, onCategoryClick)
        }
    }
}

@Composable
private fun PermissionOverviewCard(sensitiveCount: Int, appCount: Int, categoryCount: Int) {
    Card(
        shape = RoundedCornerShape(28.dp),
        colors = CardDefaults.cardColors(containerColor = cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, cardBorder),
    ) {
        // The single weight(1f) modifier is shared by all three metrics, so each takes one third
        // of the row width.
        Row {
            val metricModifier = Modifier.weight(1f)
            OverviewMetric(sensitiveCount.toString(), "敏感", metricModifier)
            OverviewMetric(appCount.toString(), "应用", metricModifier)
            OverviewMetric(categoryCount.toString(), "分类", metricModifier)
        }
    }
}

@Composable
internal fun OverviewMetric(value: String, label: String, modifier: Modifier) {
    // The modifier passed in is applied before background and padding, so the caller's weight
    // sizes the tile, including its padded area.
    Column(
        modifier = modifier
            .background(pageBackground, RoundedCornerShape(16.dp))
            .padding(horizontal = 14.dp, vertical = 12.dp),
    ) {
        Text(value, color = primaryText, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Text(label, color = secondaryText, style = MaterialTheme.typography.labelMedium)
    }
}

@Composable
internal fun PermissionAccuracyNote() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(focusBackground, RoundedCornerShape(18.dp))
            .padding(14.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The icon has no content description, so screen readers announce only the note text.
        Icon(Icons.Filled.Info, contentDescription = null, modifier = Modifier.size(19.dp), tint = focusIconTint)
        Spacer(Modifier.width(9.dp))
        Text(
            "这里展示应用安装包中声明的权限，不代表权限已经授权或正在使用。实际状态请以系统设置为准。",
            color = secondaryText,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
internal fun SectionHeading(title: String, subtitle: String) {
    Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
        Text(title, color = primaryText, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
        Text(subtitle, color = secondaryText, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
internal fun PermissionCategoryList(
    categories: List<PermissionCategoryData>,
    onCategoryClick: (String) -> Unit,
) {
    Card(
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, cardBorder),
    ) {
        Column {
            categories.forEach { category ->
                PermissionCategoryRow(category = category, onClick = { onCategoryClick(category.key) })
            }
        }
    }
}

@Composable
private fun PermissionCategoryRow(category: PermissionCategoryData, onClick: () -> Unit) {
    // Matching uses exact key strings; any other key, including an unrecognized one, gets the
    // Shield icon.
    val icon = when (category.key) {
        "storage" -> Icons.Filled.Folder
        "camera" -> Icons.Filled.CameraAlt
        "contacts" -> Icons.Filled.Contacts
        "notification" -> Icons.Filled.Notifications
        "sms_phone" -> Icons.Filled.Sms
        "microphone" -> Icons.Filled.Mic
        "location" -> Icons.Filled.LocationOn
        else -> Icons.Filled.Shield
    }
    // Icon, foreground and background are chosen together here, and the same pair colors both the
    // icon tile and the risk pill below. This when has no else, so a new RiskLevel value needs a
    // branch here and in riskLabel.
    val visual = when (category.riskLevel) {
        RiskLevel.NORMAL -> CategoryVisual(icon, normalForeground, normalBackground)
        RiskLevel.FOCUS -> CategoryVisual(icon, focusIconTint, focusBackground)
        RiskLevel.SENSITIVE -> CategoryVisual(icon, sensitiveForeground, sensitiveBackground)
    }
    // clickable comes before padding, so the touch target covers the padded area of the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(visual.background, RoundedCornerShape(13.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(visual.icon, contentDescription = null, modifier = Modifier.size(21.dp), tint = visual.foreground)
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(category.label, color = primaryText, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Medium)
            // A zero count gets its own wording instead of showing the number 0.
            val appDescription = if (category.appCount == 0) "暂无应用声明" else "${category.appCount} 个应用声明"
            Text(appDescription, color = secondaryText, style = MaterialTheme.typography.bodySmall)
        }
        val riskLabel = when (category.riskLevel) {
            RiskLevel.NORMAL -> "常规"
            RiskLevel.FOCUS -> "关注"
            RiskLevel.SENSITIVE -> "敏感"
        }
        pill(riskLabel, visual.background, visual.foreground)
        Spacer(Modifier.width(6.dp))
        // Unlike the decorative icons, the chevron carries a description built from the category
        // label, so each row is announced with a distinct name.
        Icon(
            Icons.Filled.ChevronRight,
            contentDescription = "查看${category.label}权限",
            modifier = Modifier.size(18.dp),
            tint = secondaryText,
        )
    }
}

@Composable
internal fun FocusAppList(apps: List<CategorySummary>, onAppClick: (String) -> Unit) {
    Card(
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, cardBorder),
    ) {
        Column {
            // The row reports app.key, which is the package name set during merging, to
            // onAppClick.
            apps.forEachIndexed { index, app ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onAppClick(app.key) }
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The package name is the only identity passed to AppIconView; the label is
                    // not used to look up the icon.
                    AppIconView(packageName = app.key, modifier = Modifier.size(38.dp), clip = true)
                    Spacer(Modifier.width(11.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(app.label, color = primaryText, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
                        // app.count is the matched-permission total summed across the app's
                        // sensitive categories, not the number of categories.
                        Text("命中 ${app.count} 个高风险权限", color = secondaryText, style = MaterialTheme.typography.bodySmall)
                    }
                    Icon(Icons.Filled.ChevronRight, contentDescription = "查看${app.label}权限", modifier = Modifier.size(18.dp), tint = secondaryText)
                }
                // A divider goes between rows only, never after the last row. An empty list draws
                // an empty card, but DashboardContent calls this only when the list has entries.
                if (index != apps.lastIndex) {
                    Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(Color(0xFFFFE0A3)))
                }
            }
        }
    }
}

@Composable
private fun ErrorState(message: String, onRetry: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Card(
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = cardBackground),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(1.dp, cardBorder),
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 22.dp, vertical = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // message is shown as given; ErrorState adds no prefix and no fallback text when
                // it is empty.
                Text(message, color = primaryText, style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(20.dp))
                primaryButton("重试", onRetry, Modifier.fillMaxWidth())
            }
        }
    }
}


// 应用在敏感分类中的命中次数与命中权限总数
internal data class CategorySummary(
    val description: Int,
    val count: Int,
    val key: String,
    val label: String,
)

