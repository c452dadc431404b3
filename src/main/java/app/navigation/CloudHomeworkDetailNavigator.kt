/*
 * Invoked with an item id, navigates to that id appended as a path segment, e.g. "42" gives
 * "cloud_homework_detail/42".
 */
package app.navigation

import androidx.navigation.NavHostController

class CloudHomeworkDetailNavigator(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(itemId: String) {
        navController.navigate("cloud_homework_detail/$itemId")
    }
}
