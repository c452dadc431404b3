package app.imagegrid.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Labels of the image grid dialog buttons: share again, retry, reset and grant permission.
 */
internal object ButtonLambdas {
    val first: @Composable RowScope.() -> Unit = { Text("重新生成分享图") }
    val second: @Composable RowScope.() -> Unit = { Text("重试") }
    val third: @Composable RowScope.() -> Unit = { Text("取消") }
    val fourth: @Composable RowScope.() -> Unit = { Text("去授权") }
}

/**
 * Labels of the result screen's secondary buttons.
 */
internal object ImageGridButtonLabels {
    val viewModelActionLabel: @Composable RowScope.() -> Unit = { Text("临时分享") }
    val pickImageLabel: @Composable RowScope.() -> Unit = { Text("换一张图") }
}
