package app.image

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.core.graphics.drawable.toBitmap
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage

/** A remote avatar; [loading] shows while it loads and [error] when it fails. */
@Composable
fun AvatarImage(
    url: String,
    modifier: Modifier,
    loading: @Composable () -> Unit,
    error: @Composable () -> Unit,
) {
    SubcomposeAsyncImage(
        model = url,
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop,
        loading = { loading() },
        error = { error() },
    )
}

/** A local image (content or file URI), decoded by Coil. */
@Composable
fun UriImage(uri: Uri, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) {
    AsyncImage(model = uri, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
}

/** An APK's icon drawable, drawn once as a bitmap. */
@Composable
fun ApkIcon(drawable: Drawable, contentDescription: String?, modifier: Modifier) {
    val bitmap = remember(drawable) { drawable.toBitmap().asImageBitmap() }
    Image(bitmap = bitmap, contentDescription = contentDescription, modifier = modifier)
}
