/*
 * Draws the title block of the top bar: a fixed title in titleLarge and, under it, an optional
 * subtitle in labelMedium using secondaryTextColor.
 */
package signature.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

internal class SignatureTopBarContent(private val subtitle: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {

                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                ) {
                    Text(
                        text = "签名分析",
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // An empty or whitespace-only subtitle is skipped, so no blank second line
                    // takes up height. A long subtitle stays on one line and ends in an ellipsis,
                    // so it never wraps and makes the bar taller.
                    if (subtitle.isNotBlank())Text(
                        text = subtitle,
                        style = MaterialTheme.typography.labelMedium,
                        color = secondaryTextColor,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

        }
    }
