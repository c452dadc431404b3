/*
 * Runs one of three navigations for a package when invoked as a zero-argument callback, chosen by
 * the integer kind fixed at construction. Kinds 0 and 1 first report an analytics event. Every
 * kind then passes launchIntentsOrShowToast a list of intents plus failure toast text.
 */
package applist.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.qrcode.AnalyticsHolder

class AppActionHandler(
    private val context: Context,
    private val packageName: String,
    private val kind: Int,
) : Function0<Unit> {

    /**
     * Swapping the argument order selects this constructor, which fixes kind to 2, so packageName
     * is used as the host of an http URL.
     */
    constructor(
        packageName: String,
        context: Context,
    ) : this(context, packageName, kind = 2)

    override fun invoke() {
        when (kind) {
            0 -> {
                val event = emptyMap<String, Any?>()
                // Because of the safe call, the event is dropped when no tracker is set, and the
                // launch still runs.
                AnalyticsHolder.tracker?.invoke("app_detail_settings_click", event)
                launchIntentsOrShowToast(
                    context = context,
                    intents = listOf(createAppSettingsIntent(packageName)),
                    toastMessage = "无法打开应用设置",
                )
            }
            1 -> {
                val event = emptyMap<String, Any?>()
                AnalyticsHolder.tracker?.invoke("app_detail_notification_click", event)
                // The list holds two intents: the per-app notification screen for packageName,
                // then the general app settings intent.
                launchIntentsOrShowToast(
                    context = context,
                    intents = listOf(
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName),
                        createAppSettingsIntent(packageName),
                    ),
                    toastMessage = "无法打开通知设置",
                )
            }
            else -> {
                launchIntentsOrShowToast(
                    context = context,
                    intents = listOf(Intent(Intent.ACTION_VIEW, Uri.parse("http://$packageName"))),
                    toastMessage = "无法打开路由器管理页面",
                )
            }
        }
    }
}
