/*
 * Shows the session by passing the possibly null session and the modifier to AccountAvatar.
 */
package account.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalvovio.feature.auth.data.AuthSession

@Composable
fun AccountSessionContent(
    session: AuthSession?,
    modifier: Modifier
) {
    AccountAvatar(session, modifier)
}
