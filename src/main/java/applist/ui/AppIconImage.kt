/*
 * Shows an app's icon inside a sized, rounded box, with up to two capital letters of its name in
 * its place while no bitmap is available. The image loader comes from the Hilt entry point,
 * fetched once per application context. The bitmap state starts from the loader's cache under a
 * package-and-version key, and a launched effect then replaces it with the result of load.
 * Changing the package, version or placeholder recreates that state and restarts the load.
 */
package applist.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.core.AppComponent
import dagger.hilt.android.EntryPointAccessors

/**
 * Used below as the default cornerRadius of AppIconImage.
 */
val iconPadding = 12.dp

@Composable
fun AppIconImage(packageName: String, appName: String, version: Long, size: Dp, modifier: Modifier = Modifier, cornerRadius: Dp = iconPadding, placeholder: Drawable? = null, textStyle: TextStyle = MaterialTheme.typography.labelLarge) {
    val context = LocalContext.current.applicationContext
    val loader = remember(context) { EntryPointAccessors.fromApplication(context, AppComponent::class.java).imageLoader() }
    // The version is part of the key, so package "pkg.demo" at version 42 is cached as
    // "pkg.demo@42", and a new version misses the old entry.
    val cacheKey = "$packageName@$version"
    // Starts with the cached icon, if any; the effect below loads it otherwise.
    val bitmapState = remember(packageName, version, placeholder) { mutableStateOf<Bitmap?>(loader.cache.get(cacheKey)) }
    // Keyed like the state above, so both reset together; the loaded value overwrites the cached
    // one even when it was already shown, and a null result brings back the initials.
    LaunchedEffect(packageName, version, placeholder) {
        bitmapState.value = loader.load(packageName, version, placeholder)
    }
    val shape = RoundedCornerShape(cornerRadius )
    // The shape is clipped before the background is drawn, so the background fill takes the
    // rounded corners.
    Box(modifier = modifier.size(size ).clip(shape ).background(color = AppColors.iconBackground ), contentAlignment = Alignment.Center) {
        val currentBitmap = bitmapState.value
        // The conversion is remembered per bitmap, so recompositions that keep the same bitmap
        // reuse one ImageBitmap.
        val bitmap = remember(currentBitmap) { currentBitmap?.asImageBitmap() }
        // A name "maps" gives "MA". A blank name falls back to the package, so "pkg.demo" gives
        // "PK". A one-character name gives a single letter.
        val packageInitials = (if (appName.isBlank()) packageName else appName).take(2).uppercase()
        if (bitmap != null) {
            Image(bitmap = bitmap, contentDescription = appName, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit )
        } else
        Text(text = packageInitials, color = AppColors.iconText, style = textStyle )
    }
}
