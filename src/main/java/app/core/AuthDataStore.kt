package app.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The preferences store of the signed-in session (AuthSessionStore). */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "auth_session")
