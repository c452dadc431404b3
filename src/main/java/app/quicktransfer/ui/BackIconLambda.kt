/*
 * Holds a composable lambda that draws the back-arrow icon in the title color, with a content
 * description for accessibility.
 */
package app.quicktransfer.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

internal val BackIconLambda: @Composable () -> Unit
= { Icon(Icons.Default.ArrowBack, contentDescription = "返回", tint = AppColors.title) }
