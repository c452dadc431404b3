package app.coroutine

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dispatch.LambdaDispatcher
import app.quicktransfer.ui.ViewModelActionCallback
import app.theme.AppColors
import com.dalvovio.feature.settings.update.model.UpdateDialogState

class UpdateCardLambda(
    private val state: UpdateDialogState,
    private val scope: ViewModelActionCallback,
    private val actions: LambdaDispatcher,
) {
    @Composable
    operator fun invoke() = Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = AppColors.cardContainer),
        elevation = CardDefaults.cardElevation(defaultElevation = 6.dp),
        border = BorderStroke(0.5.dp, AppColors.cardBorder),
    ) {
        // Card content provides the ColumnScope receiver. apply makes this new instance the
        // dispatch receiver, so the extension invoke resolves. A fresh instance is built on each
        // recomposition.
        CardContentLambda(state, scope, actions).apply { invoke() }
    }
}
