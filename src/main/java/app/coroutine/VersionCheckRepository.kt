package app.coroutine

import android.os.Build
import com.dalvovio.feature.settings.update.model.VersionCheckRequest
import com.dalvovio.feature.settings.update.model.VersionUpdateInfo
import java.util.Locale

/**
 * Asks the version server about this build. Sends the version, channel and basic system
 * information, never the list of installed apps.
 */
class VersionCheckRepository(private val api: VersionCheckApi) {
    /** The server's answer, or null when it has nothing for this build; a non-zero code throws. */
    suspend fun checkVersion(): VersionUpdateInfo? {
        val response = api.checkVersion(
            VersionCheckRequest(
                packageName = VersionCheckConfig.PACKAGE_NAME,
                versionName = VersionCheckConfig.VERSION_NAME,
                versionCode = VersionCheckConfig.VERSION_CODE,
                channel = VersionCheckConfig.CHANNEL,
                platform = VersionCheckConfig.PLATFORM,
                androidSdk = Build.VERSION.SDK_INT,
                deviceBrand = Build.BRAND,
                deviceModel = Build.MODEL,
                locale = Locale.getDefault().toLanguageTag(),
            )
        )
        check(response.code == 0) { response.message }
        return response.data
    }
}
