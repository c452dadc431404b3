/*
 * Wraps two caller-supplied lambdas in a bordered Material3 card. Each invocation reads the shared
 * cardColor and AppColors.borderColor, builds the shape and border, and passes both lambdas
 * through AppListConsentContent as the Surface body.
 */
package applist.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

class AccessDialogSurface(
    private val innerContent: () -> Unit,
    private val outerContent: () -> Unit
) : @Composable () -> Unit {
    /**
     * Shape and border are rebuilt on every recomposition rather than remembered; both are cheap
     * value objects.
     */
    @Composable
    override fun invoke() {
        val color = cardColor
        val shape = RoundedCornerShape(26.dp)
        val border = BorderStroke(1.dp, AppColors.borderColor)
        
        // Full-width card with 26dp corners and a 1dp border. Both lambdas are handed to
        // AppListConsentContent as the surface content.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = shape,
            color = color,
            border = border,
            content = AppListConsentContent(innerContent, outerContent)
        )
    }
}
