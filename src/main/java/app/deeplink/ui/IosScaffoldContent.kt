/*
 * Builds a full-screen page with a top bar holding a back button and a fixed title, the caller's
 * content beneath it, and a snackbar host overlaid at the bottom. The caller owns the
 * SnackbarHostState, so messages are shown by calling on that state from outside this class. Back
 * navigation is likewise delegated through onBack.
 */
package app.deeplink.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

class IosScaffoldContent(
    val snackbarState: SnackbarHostState,
    val content: @Composable (Modifier) -> Unit,
    val onBack: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The Box lets the snackbar host float over the column instead of taking space in it, and
        // because it is emitted after the column it draws on top.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                // statusBarsPadding comes before height, so the bar's total height is the status
                // bar inset plus 56 dp, rather than the inset eating into the 56 dp.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .height(56.dp)
                        .padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The arrow icon is auto-mirrored, so it points the other way in right-to-left
                    // layouts.
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "返回",
                        )
                    }
                    Text(
                        "路由调试",
                        color = AppColors.primaryText,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // The Column measures this after the bar, so fillMaxSize fills only the height
                // left below it; whether the modifier is actually used is up to the content
                // lambda.
                content(Modifier.fillMaxSize())
            }
            // Aligned to the bottom centre of the Box with 16 dp padding, so snackbars sit above
            // the screen edge and over the content.
            SnackbarHost(
                hostState = snackbarState,
                modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
            )
        }
    }
}
