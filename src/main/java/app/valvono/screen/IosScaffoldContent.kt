/*
 * Lays out a full-screen page with a fixed top bar holding a back button and title, a body that
 * takes the remaining height, an optional bottom bar, and a snackbar host floating over the
 * bottom. The caller's content lambda receives a modifier with weight 1f, so it fills whatever
 * height the top bar and bottom content leave. The snackbar sits on the outer Box, not in the
 * Column, so it overlays the page instead of taking layout space.
 */
package app.valvono.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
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

@Composable
private fun IosScaffoldContent(
    title: String,
    onBackClick: () -> Unit,
    snackbarState: SnackbarHostState,
    bottomContent: (@Composable () -> Unit)? = null,
    content: @Composable (Modifier) -> Unit,
) {
    // The Box lets the snackbar host be aligned over the column instead of being stacked inside
    // it.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            // statusBarsPadding comes before height, so the bar is the status bar inset plus a
            // full 56.dp rather than having the inset taken out of the 56.dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .height(56.dp)
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Tapping the button only forwards to onBackClick; navigation is left to the
                // caller.
                IconButton(onClick = onBackClick) {
                    Text("")
                }
                Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold, color = AppColors.TitleText)
            }
            // If content ignores this weighted modifier, bottomContent follows directly under it
            // instead of being pushed to the bottom.
            content(Modifier.fillMaxWidth().weight(1f))
            // When bottomContent is null nothing is added here, and the snackbar keeps its 16.dp
            // bottom padding instead of 88.dp.
            bottomContent?.invoke()
        }
        // 有底部内容时抬高 Snackbar
        SnackbarHost(
            hostState = snackbarState,
            modifier = Modifier.align(Alignment.BottomCenter).padding(horizontal = 16.dp).padding(bottom = if (bottomContent == null) 16.dp else 88.dp),
        )
    }
}
