package app.navigation

import androidx.compose.ui.unit.dp

/** Height of the bottom bar, kept clear below the content of a top-level route. */
val BottomBarPadding = 64.dp

/** Height, in dp, over which an app header collapses as its list scrolls. */
const val APP_HEADER_ANIMATED_HEIGHT_DP = 56
