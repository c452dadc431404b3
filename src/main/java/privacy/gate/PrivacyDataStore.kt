package privacy.gate

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The DataStore that holds the privacy consent (status, policy version, update time). */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "privacy_consent")
