/*
 * Shows the apps that use one permission filter, each with its icon, name and permission status.
 * PermissionAppListScreen collects the view model's state, starts a load through
 * PermissionLoadEffect whenever the filter changes, and hands the state to
 * PermissionScreenContentLambda inside a Scaffold. That Scaffold's top bar shows the category
 * label and the app count. The other composables are building blocks for the list: loading, empty
 * and error placeholders, a clickable card per app, a lazy list, an icon box that rasterizes the
 * installed app icon, and a status row that maps a PermissionStatus to a colored dot and pill.
 */
package app.insight.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.dispatch.ActivityListBuilder
import app.quicktransfer.ui.TopBarSlotLambda
import app.theme.AppColors
import app.theme.pill
import app.theme.topBarWindowInsets
import com.dalvovio.feature.insight.PermissionAppListViewModel
import permission.model.PermissionAppItem
import permission.model.PermissionStatus

const val noFlags = 0
private val paletteFlag = AppColors.paletteFlag
/**
 * Top-level vals are evaluated once, when this file's class is first used, so each holds the
 * AppColors value read at that moment.
 */
val containerColor = AppColors.screenBackground
val cardContainerColor = AppColors.cardBackground
val appNameColor = AppColors.textPrimary
val bodyTextColor = AppColors.textSecondary
val borderColor = AppColors.cardBorder
val grantedContainerColor = AppColors.grantedAccent
val grantedContentColor = AppColors.grantedSurface
val deniedContainerColor = AppColors.deniedAccent
val deniedContentColor = AppColors.deniedSurface
val initialsColor = AppColors.initialsText
val iconBackgroundColor = AppColors.iconBackground
val autoGrantContainerColor = AppColors.autoGrantAccent

@Composable
fun PermissionAppListScreen(
  filter: String,
  onBack: () -> Unit = {},
  vm: PermissionAppListViewModel = hiltViewModel(),
) {
  val context = LocalContext.current
  // The State object itself, not its value, is passed to the content lambda, so that lambda reads
  // the latest value on each recomposition, while the top bar reads state.value directly.
  val state = vm.state.collectAsState()

  // Reload when the filter changes.
  LaunchedEffect(filter) {
    // Runs in the effect's coroutine, which Compose cancels and starts again with the new filter,
    // so a stale load for an old filter does not keep running.
    PermissionLoadEffect(vm, filter)
  }

  Scaffold(
    topBar = {
      PermissionAppListTopBar(state.value.categoryLabel, state.value.apps.size, onBack)
    },
    containerColor = containerColor,
  ) { padding ->
    Box(Modifier.padding(padding)) { PermissionScreenContentLambda(state, vm, filter, context) }
  }
}

@Composable
fun AppIconBox(packageName: String) {
  val pm = LocalContext.current.packageManager
  // Keyed on packageName, so the PackageManager lookup runs once per package; any failure, such as
  // an uninstalled package, becomes null and leads to the initials fallback below.
  val drawable = remember(packageName) {
    runCatching { pm.getApplicationIcon(packageName) }.getOrNull()
  }
  val painter = remember(drawable) {
    // Draws the icon into an ARGB bitmap at the drawable's own size, and is recomputed only when
    // the drawable instance changes.
    drawable?.let { drawable ->
      val width = drawable.intrinsicWidth.coerceAtLeast(1)
      val height = drawable.intrinsicHeight.coerceAtLeast(1)
      val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
      val canvas = Canvas(bitmap)
      // A drawable paints only inside its bounds, which are empty until set, so without this the
      // bitmap would stay blank.
      drawable.setBounds(0, 0, width, height)
      drawable.draw(canvas)
      BitmapPainter(bitmap.asImageBitmap())
    }
  }

  Box(
    modifier = Modifier.size(44.dp).clip(RoundedCornerShape(12.dp)).background(iconBackgroundColor),
    contentAlignment = Alignment.Center,
  ) {
    if (painter != null) {
      Image(
        painter = painter,
        contentDescription = packageName,
        modifier = Modifier.fillMaxSize(),
      )
    } else {
      // Fallback when no icon was loaded: the first two characters upper-cased, e.g.
      // "com.example.app" shows "CO".
      Text(
        text = packageName.take(2).uppercase(),
        color = initialsColor,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelMedium,
      )
    }
  }
}

@Composable
fun AppListContent(
  apps: List<PermissionAppItem>,
  itemContent: (String) -> Unit,
) {
  LazyColumn(
    modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp, vertical = 8.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    content = ActivityListBuilder(18, apps, itemContent),
  )
}

@Composable
fun EmptyState(filter: String) {
  Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    // The filter text is inserted into the empty-list message.
    Text(
      text = "暂无应用使用${filter}权限",
      color = bodyTextColor,
      style = MaterialTheme.typography.bodyMedium,
    )
  }
}

@Composable
fun ErrorState(
  message: String,
  onRetry: () -> Any?,
) {
  Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
      Text(
        text = "加载失败",
        color = deniedContainerColor,
        style = MaterialTheme.typography.titleMedium,
      )
      Spacer(Modifier.height(8.dp))
      Text(
        text = message,
        color = bodyTextColor,
        style = MaterialTheme.typography.bodyMedium,
      )
      Spacer(Modifier.height(12.dp))
      // The lambda discards onRetry's Any? result so it fits IconButton's Unit callback.
      IconButton(onClick = { onRetry() }) {
        PermissionIcons.RetryIconLambda()
      }
    }
  }
}

@Composable
fun LoadingState() {
  Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
      CircularProgressIndicator(
        modifier = Modifier.size(28.dp),
        strokeWidth = 2.dp,
      )
      Spacer(Modifier.height(12.dp))
      Text(
        text = "正在加载权限状态…",
        color = bodyTextColor,
        style = MaterialTheme.typography.bodyMedium,
      )
    }
  }
}

@Composable
fun PermissionAppCard(
  app: PermissionAppItem,
  onClick: () -> Any?,
) {
  Card(
    onClick = { onClick() },
    shape = RoundedCornerShape(18.dp),
    colors = CardDefaults.cardColors(containerColor = cardContainerColor),
    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    border = BorderStroke(1.dp, borderColor),
  ) {
    PermissionCardContentLambda(app)
  }
}

@Composable
fun PermissionAppListTopBar(
  title: String,
  count: Int,
  onBack: () -> Unit,
) {
  TopAppBar(
    title = {
      TopBarTitleLambda(title, count)
    },
    navigationIcon = {
      TopBarSlotLambda(onBack, 6)
    },
    windowInsets = topBarWindowInsets(),
    colors = TopAppBarDefaults.topAppBarColors(containerColor = containerColor),
  )
}

@Composable
fun PermissionStatusRow(status: PermissionStatus) {
  Row(verticalAlignment = Alignment.CenterVertically) {
    // The order of checks matters: a permission that is not a runtime permission shows the
    // auto-grant style even if isGranted is true, and only runtime permissions are split into
    // granted and denied. For example, a granted runtime permission gives the granted accent dot
    // and the "已授权" label. The Triple holds the accent color, a second color and the label text.
    val colors =
      if (!status.isRuntimePermission) {
        Triple(
          autoGrantContainerColor,
          Color(0xFFF3F4F6),
          "自动授予",
        )
      } else if (status.isGranted) {
        Triple(
          grantedContainerColor,
          grantedContentColor,
          "已授权",
        )
      } else {
        Triple(
          deniedContainerColor,
          deniedContentColor,
          "未授权",
        )
      }

    Box(
      modifier =
        Modifier.size(8.dp).clip(CircleShape).background(colors.first),
    )
    Spacer(Modifier.width(6.dp))
    Text(
      text = status.chineseName,
      modifier = Modifier.weight(1f, fill = false),
      color = appNameColor,
      style = MaterialTheme.typography.bodySmall,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
    )
    Spacer(Modifier.width(8.dp))
    // Passes the label, the second color and the accent color, in that order.
    pill(colors.third, colors.second, colors.first)
  }
}
