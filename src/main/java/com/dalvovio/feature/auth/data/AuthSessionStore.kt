/*
 * Keeps the signed-in session, a device id, and an unfinished WeChat login with its callback in
 * DataStore, encrypting every value with AuthCrypto before writing and decrypting it in restore.
 * Each value is mirrored in a StateFlow that stays null until ensureRestored has loaded the stored
 * data, so callers should run it before reading the flows or current* getters. Writers persist
 * first and set the flow only after the write returns. Saving or clearing a pending login also
 * wipes any stored callback, and a callback is stored only when its state matches the pending
 * login in memory.
 */
package com.dalvovio.feature.auth.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.core.dataStore
import logging.AppLogger
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 本地持久化的字段均经过 [AuthCrypto] 加密。
 * 这里负责三件事：当前会话、稳定 deviceId、未完成微信登录的 pending 状态。
 */
class AuthSessionStore(
    private val context: Context,
    private val crypto: AuthCrypto
) {
    /**
     * Null until restore finds a stored id or deviceId() generates one.
     */
    private val _deviceId = MutableStateFlow<String?>(null)
    val deviceId: StateFlow<String?> = _deviceId.asStateFlow()

    private val _session = MutableStateFlow<AuthSession?>(null)
    val session: StateFlow<AuthSession?> = _session.asStateFlow()

    private val _pendingLogin = MutableStateFlow<PendingWeChatLogin?>(null)
    val pendingLogin: StateFlow<PendingWeChatLogin?> = _pendingLogin.asStateFlow()

    /**
     * Has no public flow and is read only through currentPendingCallback.
     */
    private val _pendingCallback = MutableStateFlow<PendingWeChatCallback?>(null)

    private val restoreMutex = Mutex()

    private val dataStore: DataStore<Preferences> = context.dataStore

    /**
     * Checked once without the lock as a fast path and again under restoreMutex, so restore runs
     * once and later calls return at once.
     */
    private var restored = false

    suspend fun ensureRestored() {
        if (restored) return
        restoreMutex.withLock {
            if (restored) return
            restore()
            restored = true
        }
    }

    fun currentSession(): AuthSession? = _session.value

    fun currentDeviceId(): String? = _deviceId.value

    fun currentPendingLogin(): PendingWeChatLogin? = _pendingLogin.value

    fun currentPendingCallback(): PendingWeChatCallback? = _pendingCallback.value

    /**
     * ensureRestored must finish before this withLock, because Mutex is not reentrant and
     * restoring inside the lock would suspend forever. Generating under the lock gives concurrent
     * first callers the same id, and the id is persisted before it is published.
     */
    suspend fun deviceId(): String {
        ensureRestored()
        restoreMutex.withLock {
            _deviceId.value?.let { return it }
            val newId = UUID.randomUUID().toString()
            persistEncrypted(KEY_DEVICE_ID, newId)
            _deviceId.value = newId
            return newId
        }
    }

    suspend fun saveSession(newSession: AuthSession) {
        persistEncrypted(KEY_SESSION, AuthSessionCodec.serialize(newSession))
        _session.value = newSession
    }

    suspend fun updateProfile(nickname: String, avatarUrl: String) {
        // With no session in memory, the profile update is dropped.
        val current = _session.value ?: return
        val updated = current.copy(nickname = nickname, avatarUrl = avatarUrl)
        persistEncrypted(KEY_SESSION, AuthSessionCodec.serialize(updated))
        _session.value = updated
    }

    /**
     * Removes only the session, so deviceId and any pending login survive sign-out.
     */
    suspend fun clearSession() {
        dataStore.edit { prefs ->
            prefs.remove(KEY_SESSION)
        }
        _session.value = null
    }

    suspend fun clearPendingLogin() {
        dataStore.edit { prefs ->
            prefs.remove(KEY_PENDING_CHALLENGE_ID)
            prefs.remove(KEY_PENDING_STATE)
            prefs.remove(KEY_PENDING_DEVICE_ID)
            prefs.remove(KEY_PENDING_CLIENT_VERSION)
            prefs.remove(KEY_PENDING_EXPIRES_AT)
        }
        _pendingLogin.value = null
        // A callback belongs to the pending login, so it is cleared with it.
        clearPendingCallback()
    }

    suspend fun savePendingLogin(pending: PendingWeChatLogin) {
        persistEncrypted(KEY_PENDING_CHALLENGE_ID, pending.challengeId)
        persistEncrypted(KEY_PENDING_STATE, pending.state)
        persistEncrypted(KEY_PENDING_DEVICE_ID, pending.deviceId)
        persistEncrypted(KEY_PENDING_CLIENT_VERSION, pending.clientVersion)
        // Stored as a decimal string, for example 1700000000000 becomes "1700000000000", and read
        // back with toLongOrNull in restore.
        persistEncrypted(KEY_PENDING_EXPIRES_AT, pending.expiresAt.toString())
        _pendingLogin.value = pending
        // Any earlier callback carried the old login's state and cannot match this one.
        clearPendingCallback()
    }

    /**
     * 只有存在内存中的 pending 登录且其 state 与回调一致时，才保存微信回调。
     */
    suspend fun savePendingCallback(callback: PendingWeChatCallback) {
        // Compares only with the in-memory pending login, so a callback saved before
        // ensureRestored has loaded it is dropped.
        val currentPending = _pendingLogin.value ?: return
        if (currentPending.state != callback.state) return
        persistEncrypted(KEY_PENDING_CALLBACK_STATE, callback.state)
        persistEncrypted(KEY_PENDING_CALLBACK_ERR_CODE, callback.errCode.toString())
        // A callback without a code removes the key, so restore cannot pair an earlier callback's
        // code with this state.
        callback.code?.let { persistEncrypted(KEY_PENDING_CALLBACK_CODE, it) }
            ?: dataStore.edit { prefs -> prefs.remove(KEY_PENDING_CALLBACK_CODE) }
        _pendingCallback.value = callback
    }

    /**
     * 这里使用 runCatching 对脏数据做容错式吞错：
     * 解密或解析失败只记录日志，不抛到调用方。
     */
    private suspend fun restore() {
        // Reads one snapshot of the preferences. Any exception, such as a failed decrypt of the
        // session, skips every later field, leaving those flows null.
        runCatching {
            val prefs = dataStore.data.first()
            prefs[KEY_SESSION]?.let(crypto::decrypt)?.let {
                _session.value = AuthSessionCodec.parse(it)
            }
            prefs[KEY_DEVICE_ID]?.let {
                _deviceId.value = crypto.decrypt(it)
            }

            val challengeId = prefs[KEY_PENDING_CHALLENGE_ID]?.let(crypto::decrypt)
            val state = prefs[KEY_PENDING_STATE]?.let(crypto::decrypt)
            val deviceId = prefs[KEY_PENDING_DEVICE_ID]?.let(crypto::decrypt)
            val clientVersion = prefs[KEY_PENDING_CLIENT_VERSION]?.let(crypto::decrypt)
            val expiresAt = prefs[KEY_PENDING_EXPIRES_AT]?.let(crypto::decrypt)?.toLongOrNull()
            // A pending login is rebuilt only when all five fields exist and are non-blank. If
            // expiresAt decrypts to "abc", toLongOrNull gives null and nothing is restored.
            if (
                !challengeId.isNullOrBlank() &&
                !state.isNullOrBlank() &&
                !deviceId.isNullOrBlank() &&
                !clientVersion.isNullOrBlank() &&
                expiresAt != null
            ) {
                // compareAndSet keeps a pending login that savePendingLogin set while restore was
                // running, since that writer does not take restoreMutex.
                _pendingLogin.compareAndSet(
                    null,
                    PendingWeChatLogin(challengeId, state, deviceId, clientVersion, expiresAt)
                )
            }

            val callbackState = prefs[KEY_PENDING_CALLBACK_STATE]?.let(crypto::decrypt)
            val callbackCode = prefs[KEY_PENDING_CALLBACK_CODE]?.let(crypto::decrypt)
            val callbackErrCode = prefs[KEY_PENDING_CALLBACK_ERR_CODE]?.let(crypto::decrypt)?.toIntOrNull()
            // The code may be absent, but errCode must parse as an Int.
            if (!callbackState.isNullOrBlank() && callbackErrCode != null) {
                _pendingCallback.compareAndSet(
                    null,
                    PendingWeChatCallback(callbackState, callbackErrCode, callbackCode)
                )
            }
        }.onFailure { AppLogger.logTrace() }
    }

    /**
     * Encryption happens outside the edit block, and each call commits its own edit, so
     * multi-field saves are written one key at a time.
     */
    private suspend fun persistEncrypted(key: Preferences.Key<String>, value: String) {
        val payload = crypto.encrypt(value)
        dataStore.edit { prefs ->
            prefs[key] = payload
        }
    }

    private suspend fun clearPendingCallback() {
        dataStore.edit { prefs ->
            prefs.remove(KEY_PENDING_CALLBACK_STATE)
            prefs.remove(KEY_PENDING_CALLBACK_ERR_CODE)
            prefs.remove(KEY_PENDING_CALLBACK_CODE)
        }
        _pendingCallback.value = null
    }

    /**
     * These strings are the on-disk key names, so renaming one would leave already stored values
     * unread.
     */
    private companion object {
        val KEY_SESSION = stringPreferencesKey("auth_session")
        val KEY_DEVICE_ID = stringPreferencesKey("auth_device_id")
        val KEY_PENDING_CHALLENGE_ID = stringPreferencesKey("auth_pending_challenge_id")
        val KEY_PENDING_STATE = stringPreferencesKey("auth_pending_state")
        val KEY_PENDING_DEVICE_ID = stringPreferencesKey("auth_pending_device_id")
        val KEY_PENDING_CLIENT_VERSION = stringPreferencesKey("auth_pending_client_version")
        val KEY_PENDING_EXPIRES_AT = stringPreferencesKey("auth_pending_expires_at")
        val KEY_PENDING_CALLBACK_STATE = stringPreferencesKey("auth_pending_callback_state")
        val KEY_PENDING_CALLBACK_ERR_CODE = stringPreferencesKey("auth_pending_callback_error")
        val KEY_PENDING_CALLBACK_CODE = stringPreferencesKey("auth_pending_callback_code")
    }
}
