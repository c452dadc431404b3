package app.account.store

import com.dalvovio.feature.auth.data.AuthSessionStore

/** The session store as the learning cloud code reads it. */
typealias AuthSessionRepository = AuthSessionStore
