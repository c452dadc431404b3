/*
 * Renders the screen body from padding supplied by its caller: a Surface in topBarColor that fills
 * the space and holds ScreenContentLambda5, built from the UI state, view model and context.
 */
package signature.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.quicktransfer.ui.ScreenContentLambda5
import com.dalvovio.feature.signature.ui.SignatureViewModel

internal class SignatureScreenContent(
    private val uiState: State<SignatureUiState>,
    private val viewModel: SignatureViewModel,
    private val context: Context,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        val innerPadding = paddingValues

                // fillMaxSize comes before padding, so the surface claims all available space and
                // then insets itself by the received padding; swapping them would change the size
                // it measures.
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    color = topBarColor,
                    content = ScreenContentLambda5(4, uiState, viewModel, context),
                )

        }
    }
