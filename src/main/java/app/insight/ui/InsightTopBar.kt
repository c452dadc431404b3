package app.insight.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.topBarWindowInsets

/** Top bar of the permission dashboard: title and a back button. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackIcon(onBack: () -> Unit) {
    TopAppBar(
        title = { Text("权限总览", fontWeight = FontWeight.SemiBold) },
        navigationIcon = { IconButton(onClick = onBack, content = BackIconLambda) },
        windowInsets = topBarWindowInsets(),
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.background),
    )
}

/**
 * The launcher icon of [packageName], drawn from PackageManager; an uninstalled package shows its
 * first two letters instead. [clip] rounds the corners.
 */
@Composable
fun AppIconView(packageName: String, modifier: Modifier = Modifier, clip: Boolean = false) {
    val pm = LocalContext.current.packageManager
    val painter = remember(packageName) {
        runCatching { pm.getApplicationIcon(packageName) }.getOrNull()?.let { drawable ->
            val width = drawable.intrinsicWidth.coerceAtLeast(1)
            val height = drawable.intrinsicHeight.coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            drawable.setBounds(0, 0, width, height)
            drawable.draw(Canvas(bitmap))
            BitmapPainter(bitmap.asImageBitmap())
        }
    }
    val shaped = if (clip) modifier.clip(RoundedCornerShape(12.dp)) else modifier
    Box(modifier = shaped.background(iconBackgroundColor), contentAlignment = Alignment.Center) {
        if (painter != null) {
            Image(painter = painter, contentDescription = packageName, modifier = Modifier.fillMaxSize())
        } else {
            Text(packageName.take(2).uppercase(), color = initialsColor, style = MaterialTheme.typography.labelMedium)
        }
    }
}
