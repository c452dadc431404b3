package applist.ui

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.homework.HomeworkBoxRoute
import app.navigation.PopBackStackAction
import app.qrcode.ui.QrCodeScreen
import app.qrcode2.ImageMode
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel
import com.dalvovio.feature.qrcode.QrCodeViewModel

/**
 * Content of the routes that read state the activity holds: kind 1 is the learning box with the
 * files a share handed in, kind 2 the QR code page in the mode and with the text a scan returned.
 */
class StatefulRouteContent(
    private val first: MutableState<*>,
    private val second: Any,
    private val navController: NavHostController,
    private val kind: Int,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        when (kind) {
            1 -> HomeworkBoxRoute(first as MutableState<List<Uri>>, second as HomeworkBoxViewModel, navController)
            else -> {
                val scanned = second as MutableState<String?>
                val viewModel: QrCodeViewModel = hiltViewModel()
                val text = scanned.value
                LaunchedEffect(text) {
                    if (text != null) {
                        viewModel.onScanResult(text, "扫码", null)
                        scanned.value = null
                    }
                }
                QrCodeScreen(onBack = PopBackStackAction(navController, 1), mode = (first as MutableState<ImageMode>).value, viewModel = viewModel)
            }
        }
    }
}
