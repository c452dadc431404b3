package app.navigation

import androidx.navigation.NavHostController

/** The app's NavHostController, under the name the app detail screen's callbacks use. */
typealias NavigationHost = NavHostController
