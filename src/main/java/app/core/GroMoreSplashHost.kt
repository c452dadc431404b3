package app.core

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.quicktransfer.ui.ActionsLambda
import app.rewardads.PickerConfig
import app.rewardads.ScreenActionHandler

/**
 * The splash ad's full-screen container: ScreenActionHandler kind 10 builds it and, while the ad
 * is ready, lets [onAttachAd] show the ad in it.
 */
@Composable
fun groMoreSplashHost(activity: Activity, state: PickerConfig, onAttachAd: ActionsLambda) {
    AndroidView(
        factory = { context: Context -> ScreenActionHandler(state, onAttachAd, activity).invoke(context) as View },
        modifier = Modifier.fillMaxSize(),
    )
}
