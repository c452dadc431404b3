/*
 * Builds a screen frame: a top bar with a back button and a title, the caller's content below it,
 * and a snackbar host overlaid at the bottom. The caller supplies the snackbar state, a content
 * lambda that takes a modifier, and the back-click handler. The class is stateless, so the caller
 * owns snackbarHostState and uses it to show messages.
 */
package ralretor.ui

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

/**
 * content takes a Modifier, so the caller decides where the fill-size constraint supplied by this
 * frame is applied.
 */
private class ScaffoldContent(
    private val snackbarHostState: SnackbarHostState ,
    private val content: @Composable (Modifier) -> Unit ,
    private val onNavigationClick: () -> Unit ,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Box children stack in declaration order, so the snackbar host declared after the column
        // draws on top of it.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()  , verticalArrangement = Arrangement.Top ,) {
                // statusBarsPadding comes before height, so the bar keeps its full 56dp below the
                // status bar inset. Its total height is the inset plus 56dp.
                Row(modifier = Modifier.fillMaxWidth().statusBarsPadding().height(56.dp).padding(horizontal = 4.dp)  , verticalAlignment = Alignment.CenterVertically,) {
                    IconButton(onClick = onNavigationClick) {
                        BackIconLambda.instance()
                    }
                    Text(text = "\u7f51\u7edc\u8bca\u65ad", color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleLarge,)
                }
                // The bar is measured first inside the Column, so fillMaxSize here fills only the
                // height left below it.
                content(Modifier.fillMaxSize())
            }
            // Snackbars float above the content at the bottom edge
            SnackbarHost(hostState = snackbarHostState , modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),)
        }
    }

}
