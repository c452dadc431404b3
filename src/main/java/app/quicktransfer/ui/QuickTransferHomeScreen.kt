/*
 * Builds the quick-transfer home screen in Compose. QuickTransferHomeScreen turns the view model
 * and the navigation actions into click callbacks, reads a device-name title, and hands everything
 * to QuickTransferHomeContent. QuickTransferHomeContent places a top bar and a content column
 * inside a Scaffold. ActionCard draws one clickable rounded card with an icon, a title and a
 * subtitle.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.convert.ActionCallback
import app.navigation.PopBackStackAction
import app.navigation.NavigateToQuickTransferSend
import app.navigation.NavigateToQuickTransferReceive
import app.navigation.NavigateToQuickTransferHistory
import app.theme.AppColors
import app.device.DeviceNameProvider
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

/**
 * Holds no state: every click is forwarded to a caller-supplied callback, so the content can be
 * previewed or reused with any callbacks.
 */
@Composable
fun QuickTransferHomeContent(
    title: String,
    onNavigateBack: () -> Unit,
    onSendClick: () -> Unit,
    onReceiveClick: () -> Unit,
    onCardClick: () -> Unit,
) {
    // The top bar slot builds a TopBarSlotLambda around the back callback and invokes it right
    // away inside this composable scope.
    val topBar: @Composable () -> Unit = {
        TopBarSlotLambda(onNavigate = onNavigateBack, kind = 1)()
    }
    // Scaffold supplies innerPadding, and passing it on keeps the column clear of the top bar.
    val content: @Composable (PaddingValues) -> Unit = { innerPadding ->
        HomeContentColumn(onCardClick, title, onSendClick, onReceiveClick)(innerPadding)
    }
    Scaffold(
        topBar = topBar,
        containerColor = AppColors.Background,
        content = content,
    )
}

@Composable
fun QuickTransferHomeScreen(
    viewModel: QuickTransferViewModel,
    popBackStackAction: PopBackStackAction,
    navigateToSend: NavigateToQuickTransferSend,
    navigateToReceive: NavigateToQuickTransferReceive,
    navigateToHistory: NavigateToQuickTransferHistory,
) {
    // ActionCallback receives the view model as well as the navigation action, so a send click
    // reaches both rather than only navigating.
    val sendAction = ActionCallback(5, viewModel, navigateToSend)
    // The title is read from DeviceNameProvider on every run of this body and is not remembered
    // across recompositions.
    val title = DeviceNameProvider.currentName()
    val onSendClick = sendAction
    val receiveAction = ActionCallback(4, viewModel, navigateToReceive)
    val onReceiveClick = receiveAction
    // History is not wrapped: navigateToHistory is passed straight through as the card click,
    // while send and receive go through ActionCallback.
    QuickTransferHomeContent(
        title = title,
        onNavigateBack = popBackStackAction,
        onSendClick = onSendClick,
        onReceiveClick = onReceiveClick,
        onCardClick = navigateToHistory,
    )
}

/**
 * The Surface handles clicks, so the whole card area, icon and text included, is the touch target.
 */
@Composable
fun ActionCard(
    title: String,
    subtitle: String,
    icon: ImageVector,
    containerColor: Color,
    accentColor: Color,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // An aspect ratio of 0.9 makes the height width divided by 0.9; a card 180 dp wide is
    // therefore 200 dp tall.
    val surfaceModifier = modifier.aspectRatio(0.9f)
    val border = BorderStroke(1.dp, AppColors.Border)
    val content: @Composable () -> Unit = {
        Column {
            // A null contentDescription leaves the icon out of accessibility announcements, so the
            // title text has to carry the meaning.
            Icon(imageVector = icon, contentDescription = null, tint = accentColor)
            Text(text = title)
            Text(text = subtitle)
        }
    }
    // The shape is applied to the border as well, so the 1 dp stroke follows the 22 dp rounded
    // corners.
    Surface(
        onClick = onClick,
        modifier = surfaceModifier,
        shape = RoundedCornerShape(22.dp),
        color = containerColor,
        border = border,
        content = content,
    )
}
