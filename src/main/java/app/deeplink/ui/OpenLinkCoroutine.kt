/*
 * Opens a deep link described by a form and records what happened. The view model's factory builds
 * the intent, the package manager checks for a resolvable activity, and the intent is launched
 * directly or through a system chooser. Every path becomes a DeepLinkOutcome whose message is
 * saved to history with the trimmed form and a timestamp, then shown in the UI state.
 */
package app.deeplink.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import com.dalvovio.feature.deeplink.ui.DeepLinkTesterViewModel
import deeplink.DeepLinkForm
import deeplink.DeepLinkOutcome
import deeplink.NoHandler as NoHandlerResult
import deeplink.Failed as OpenFailed
import deeplink.Success as SuccessResult
import kotlinx.coroutines.flow.update

suspend fun openLinkCoroutine(viewModel: DeepLinkTesterViewModel, request: DeepLinkForm) {
    // Any exception from building the intent becomes a Failed outcome with the malformed-link
    // message.
    val outcome: DeepLinkOutcome = runCatching {
        viewModel.intentFactory.build(request)
    }.fold(
        onSuccess = { intent ->
            val context = viewModel.intentFactory.context
            val packageManager = context.packageManager
            val hasHandler = runCatching {
                // If resolveActivity throws, this counts as no handler instead of aborting.
                intent.resolveActivity(packageManager) != null
            }.getOrDefault(false)

            when {
                // With the chooser enabled, the launch is still attempted even when nothing
                // resolved.
                !hasHandler && !request.chooserEnabled -> NoHandlerResult()
                else -> {
                    try {
                        val launchIntent = if (request.chooserEnabled) {
                            // NEW_TASK is added only to the chooser intent; the plain intent is
                            // launched with whatever flags the factory set.
                            Intent.createChooser(intent, "选择打开方式").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        } else {
                            intent
                        }
                        context.startActivity(launchIntent)
                        SuccessResult()
                    } catch (_: ActivityNotFoundException) {
                        NoHandlerResult()
                    } catch (_: SecurityException) {
                        OpenFailed("系统拒绝打开该目标，可能未导出或无权限")
                    } catch (_: IllegalArgumentException) {
                        OpenFailed("链接格式不正确")
                    } catch (_: Throwable) {
                        OpenFailed("打开失败，请检查链接或目标应用")
                    }
                }
            }
        },
        onFailure = { OpenFailed("链接格式不正确") },
    )

    val message = when (outcome) {
        is SuccessResult -> outcome.message
        is NoHandlerResult -> outcome.message
        is OpenFailed -> outcome.message
    }

    val now = System.currentTimeMillis()
    viewModel.query.dao.saveRecord(
        request.copy(
            url = request.url.trim(),
            action = request.action.trim(),
            packageName = request.packageName.trim(),
        ),
        message,
        now,
    )
    // The UI state keeps the untrimmed form, while history stores the trimmed copy.
    viewModel.state.update {
        it.copy(
            form = request,
            lastResult = message,
            message = message,
        )
    }
}
