/*
 * Turns the result of an app detail load into AppDetailViewModel state. Invoked with an AppInfo,
 * it records success; invoked with a Throwable, it records failure. The constructor chosen fixes
 * which branch runs, and the two public constructors differ only in parameter order.
 */
package applist.ui

import app.inspector.model.AppInfo
import com.dalvovio.feature.applist.ui.AppDetailViewModel
import kotlinx.coroutines.flow.update
import logging.AppLogger

class AppDetailCallback private constructor(
    private val kind: Int,
    private val packageName: String,
    private val viewModel: AppDetailViewModel,
) : Function1<Any?, Unit> {
    constructor(
        viewModel: AppDetailViewModel,
        packageName: String,
    ) : this(kind = 0, packageName = packageName, viewModel = viewModel)

    constructor(
        packageName: String,
        viewModel: AppDetailViewModel,
    ) : this(kind = 1, packageName = packageName, viewModel = viewModel)

    override operator fun invoke(value: Any?): Unit {
        when (kind) {
            0 -> {
                val app = value as AppInfo
                // Builds a fresh state, so any earlier error is cleared. A value of any other type
                // makes the cast throw.
                viewModel.state.update { _ ->
                    AppDetailUiState(
                        packageName = packageName,
                        app = app,
                        isLoading = false,
                        error = null,
                    )
                }
            }
            else -> {
                val cause = value as Throwable
                AppLogger.logger.logInfo()

                // copy keeps the previously loaded app, so earlier details survive a failure. A
                // null message falls back to fixed text.
                viewModel.state.update { current ->
                    current.copy(
                        packageName = packageName,
                        isLoading = false,
                        error = cause.message ?: "加载应用详情失败",
                    )
                }
            }
        }
    }
}
