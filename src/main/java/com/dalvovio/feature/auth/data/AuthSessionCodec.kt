/*
 * Converts an AuthSession to one string and back; serialize joins the six fields in fixed order
 * with nulls as empty, and parse reverses it.
 */
package com.dalvovio.feature.auth.data

/**
 * Storage codec for [AuthSession]. Serializes to and parses from a separator-joined string of
 * [FIELD_COUNT] fields.
 */
internal object AuthSessionCodec {

  private const val SEPARATOR = "\u0001"
  const val FIELD_COUNT = 6

  fun serialize(session: AuthSession): String =
      listOf(
              session.accessToken,
              session.refreshToken,
              session.accessTokenExpiresAt.toString(),
              session.userId,
              session.nickname.orEmpty(),
              session.avatarUrl.orEmpty(),
          )
          .joinToString(SEPARATOR)

  fun parse(plain: String): AuthSession? {
    // With the limit, extra separators stay inside the avatar field, so only too few fields fail.
    val parts = plain.split(SEPARATOR, limit = FIELD_COUNT)
    if (parts.size != FIELD_COUNT) return null
    val expiresAt = parts[2].toLongOrNull() ?: return null
    // Only the tokens and user id are required; a blank nickname or avatar is read back as null.
    if (parts[0].isBlank() || parts[1].isBlank() || parts[3].isBlank()) return null
    return AuthSession(
        accessToken = parts[0],
        refreshToken = parts[1],
        accessTokenExpiresAt = expiresAt,
        userId = parts[3],
        nickname = parts[4].ifBlank { null },
        avatarUrl = parts[5].ifBlank { null },
    )
  }
}
