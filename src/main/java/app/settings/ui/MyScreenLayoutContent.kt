/*
 * Lays out the settings screen as the content lambda of a host that supplies PaddingValues: an
 * identity header above a scrolling stack of cards, each wired to constructor callbacks. Account
 * and settings values are read from the two State objects during composition, so the cards follow
 * whatever the view models publish. The expanded flag decides where several clicks go, and sends
 * them to onLogout when it is false. The boost click runs the rewarded-ad flow against the
 * settings view model's coordinator. It either shows an ad that is already loaded or starts a
 * single load, and hands the snackbar host to the result callback.
 */
package app.settings.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import account.ui.AccountUiState
import com.dalvovio.feature.auth.ui.AccountViewModel
import com.dalvovio.feature.settings.ui.MyViewModel
import kotlinx.coroutines.CoroutineScope
import android.app.Activity
import app.qrcode.AnalyticsHolder
import app.rewardads.AdLoaderCallback
import app.rewardads.AdRequestTask
import app.settings.actions.ResultCallback
import app.settings.actions.ViewModelAction

/**
 * Keeps no state of its own. Everything the screen shows or triggers comes from these constructor
 * values.
 */
internal class MyScreenLayoutContent(
    private val onAccountClick: () -> Unit,
    private val onSettingsClick: () -> Unit,
    private val expanded: Boolean,
    private val onNotifyToggle: () -> Unit,
    private val onLogout: () -> Unit,
    private val onRulesClick: () -> Unit,
    private val onPrivacyToggle: () -> Unit,
    private val onHelpClick: () -> Unit,
    private val onFeedbackClick: () -> Unit,
    private val onAboutClick: () -> Unit,
    private val onLicenseClick: () -> Unit,
    private val onDebugClick: () -> Unit,
    private val onResetClick: () -> Unit,
    private val onDiagnosticClick: () -> Unit,
    private val authState: State<AccountUiState>,
    private val accountViewModel: AccountViewModel,
    private val settingsState: State<SettingsUiState>,
    private val context: Context,
    private val settingsViewModel: MyViewModel,
    private val navigator: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // The host's padding is applied first. The column inside then adds its own 12dp within the
        // scrolling area.
        Surface(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            color = containerColor
        ) {
            // verticalScroll comes before padding, so the 12dp inset scrolls with the content
            // instead of staying fixed at the edges.
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // 顶部账户身份头
                IdentityHeaderV2(authState.value.sessionRestored, authState.value.session, authState.value.isLoggingIn, { if (expanded) accountViewModel.login() else onLogout() }, onAccountClick)

                // 邀请好友
                InviteFriendCard(onSettingsClick)

                // 加更卡片
                // The context, scope and snackbar host are handed over so the click can show the
                // reward ad and report the result itself.
                BoostCard(expanded, settingsState.value.adFreeActive, settingsState.value.isRewardLoading,
                    remember(context, settingsViewModel, navigator, snackbarHostState) {
                        {
                            // Boost button: show a rewarded ad unless the boost is already active today
                            AnalyticsHolder.eventLogger?.invoke("my_boost_click", emptyMap())
                            // Showing the ad needs an Activity. With any other context the click is only
                            // logged.
                            val activity = context as? Activity
                            // Every value used below is one of the remember keys, so a change to
                            // any of them builds a fresh click lambda rather than reusing a stale
                            // one.
                            if (activity != null) {
                                val myVm = settingsViewModel
                                val scope = navigator
                                val showMessage = ResultCallback(6, scope, snackbarHostState)
                                // If the ad-free store says today is already covered, only a
                                // message is shown, and no ad is loaded or shown.
                                if (myVm.adFreeStore.isAdFreeToday()) {
                                    showMessage.invoke("今日已免开屏")
                                } else {
                                    val adManager = myVm.rewardedCoordinator
                                    if ("YOUR_REWARD_AD_SLOT_ID".isBlank()) {
                                        showMessage.invoke("激励广告暂未开放")
                                    } else if (!myVm.uiState.value.isRewardLoading) {
                                        val onStartLoading = ViewModelAction(myVm, 4)
                                        val onRewardResult = ResultCallback(7, myVm, showMessage)
                                        // A finishing or destroyed activity cannot host the ad, so
                                        // that case reports false to onRewardResult at once.
                                        if (!"YOUR_REWARD_AD_SLOT_ID".isBlank() && !activity.isFinishing && !activity.isDestroyed) {
                                            val loadedAd = adManager.rewardAd
                                            // An ad the coordinator already holds is shown
                                            // immediately with the result callback. Otherwise a
                                            // load is queued.
                                            if (loadedAd != null) {
                                                adManager.showRewardAd(activity, loadedAd, onRewardResult)
                                            } else if (adManager.pendingCallback == null) {
                                                onStartLoading.invoke()
                                                adManager.pendingCallback = AdRequestTask(0, adManager, activity, onRewardResult)
                                                adManager.pendingResult = onRewardResult
                                                // The flag is set before posting, so while it stays
                                                // true no second pair of loaded and failed callbacks
                                                // is posted.
                                                if (!adManager.loading) {
                                                    adManager.loading = true
                                                    val onLoaded = AdLoaderCallback(adManager, 2)
                                                    val onFailed = AdLoaderCallback(adManager, 3)
                                                    adManager.splashCoordinator.postCallbacks(onLoaded, onFailed)
                                                }
                                            }
                                        } else {
                                            onRewardResult.invoke(false)
                                        }
                                    }
                                }
                            }
                        }
                    })

                // 本地数据卡片
                LocalDataCard(
                    settingsState.value,
                    remember(expanded, onNotifyToggle, onLogout) { { if (expanded) onNotifyToggle() else onLogout() } },
                    onRulesClick,
                    remember(expanded, onPrivacyToggle, onLogout) { { if (expanded) onPrivacyToggle() else onLogout() } }
                )

                ComplianceCard(onHelpClick, onFeedbackClick, onAboutClick, onLicenseClick)

                SupportCard(onDebugClick, onResetClick)

                DeveloperToolsCard(onDiagnosticClick)
                // Leaves 8dp of extra room under the last card when the list is scrolled to its
                // end.
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}
