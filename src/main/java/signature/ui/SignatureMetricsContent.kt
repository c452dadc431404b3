/*
 * Fills a full-width BoxWithConstraints with signature metrics given as label and value pairs,
 * leaving their arrangement to SignatureMetricsLayout with the given card spacing.
 */
package signature.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class SignatureMetricsContent(
    private val cardSpacing: Float,
    private val metrics: List<Any?>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {

                // The cast is unchecked because of erasure, so an element that is not a
                // Pair<String, String> fails only when it is read.
                @Suppress("UNCHECKED_CAST")
                BoxWithConstraints(content = SignatureMetricsLayout(cardSpacing, metrics as List<Pair<String, String>>), modifier = Modifier.fillMaxWidth())

        }
    }
