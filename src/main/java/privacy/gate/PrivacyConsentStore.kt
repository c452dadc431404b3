/*
 * Stores the user's consent choice in two places: a DataStore that feeds consentFlow and
 * consentState, and a SharedPreferences snapshot that loadStatus reads without suspending.
 * saveStatus writes both and orders the writes by status. Both copies are stamped with policy
 * version 6, which is the version loadStatus accepts.
 */
package privacy.gate

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class PrivacyConsentStore(
    internal val context: Context,
) {
    /**
     * This snapshot is read synchronously by loadStatus and written only by saveStatusToPrefs.
     */
    internal val prefs = context.getSharedPreferences("privacy_startup_snapshot", Context.MODE_PRIVATE)

    /**
     * Each DataStore emission converts the stored status string with toConsentState. If the key is
     * absent, null is passed in.
     */
    val consentFlow: Flow<ConsentState> = context.dataStore.data
        .map { it[Keys.status].toConsentState() }

    /** The DataStore value as a settled PrivacyConsentState. */
    val consentState: Flow<PrivacyConsentState> = consentFlow
        .map { PrivacyConsentState(PrivacyStatus.Ready, it) }

    // A snapshot written for another policy version counts as undecided.
    fun loadStatus(): ConsentState? {
        // If no version key exists, no snapshot was ever written. That returns null, which is
        // distinct from Unknown.
        if (!prefs.contains("policy_version")) {
            return null
        }
        // For example, a snapshot stamped with version 5 returns Unknown even if its status reads
        // "accepted".
        if (prefs.getInt("policy_version", 0) != 6) {
            return ConsentState.Unknown
        }
        // A missing status, or any string other than the three below, gives null.
        val value = prefs.getString("status", null) ?: return null
        return when (value) {
            "accepted" -> ConsentState.Accepted
            "guest" -> ConsentState.Guest
            "unknown" -> ConsentState.Unknown
            else -> null
        }
    }

    // Other states reach the startup snapshot before the DataStore; acceptance only after it.
    suspend fun saveStatus(status: ConsentState) {
        // If the process stops between the two writes, a non-accepted choice is already visible to
        // loadStatus. Acceptance, by contrast, can lag in the snapshot but is never shown there
        // before the DataStore holds it.
        if (status != ConsentState.Accepted) {
            saveStatusToPrefs(status)
        }
        context.dataStore.edit { preferences ->
            preferences[Keys.status] = status.name
            // The DataStore also keeps the version and the write time in milliseconds, but
            // consentFlow reads only the status.
            preferences[Keys.policyVersion] = 6
            preferences[Keys.updatedAt] = System.currentTimeMillis()
        }
        if (status == ConsentState.Accepted) {
            saveStatusToPrefs(status)
        }
    }

    private suspend fun saveStatusToPrefs(status: ConsentState) {
        // These strings must match the ones loadStatus parses. Because the when has no else
        // branch, every ConsentState value has to be mapped here.
        val value = when (status) {
            ConsentState.Unknown -> "unknown"
            ConsentState.Accepted -> "accepted"
            ConsentState.Guest -> "guest"
        }
        // apply() updates the in-memory preferences immediately and writes to disk later, so
        // loadStatus sees the new value at once.
        withContext(Dispatchers.IO) {
            prefs.edit()
                .putString("status", value)
                .putInt("policy_version", 6)
                .apply()
        }
    }

    private object Keys {
        val status: Preferences.Key<String> = stringPreferencesKey("privacy_consent_status")
        val policyVersion = intPreferencesKey("privacy_consent_policy_version")
        val updatedAt = longPreferencesKey("privacy_consent_updated_at")
    }
}
