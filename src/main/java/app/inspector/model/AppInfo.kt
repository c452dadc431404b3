package app.inspector.model

import android.graphics.drawable.Drawable

/**
 * 应用基本信息
 */
data class AppInfo(
    val packageName: String,
    val name: String,
    val icon: Drawable? = null,
    val versionName: String,
    val versionCode: Long,
    val installTime: Long,
    val updateTime: Long,
    val isSystemApp: Boolean = false,
    val signatureInfo: SignatureInfo? = null,
    val permissions: List<String>,
    val targetSdkVersion: Int,
    val minSdkVersion: Int,
    val apkPath: String,
    val dataDir: String,
    val uid: Int,
    val lastUsedTime: Long = 0L,
    val apkSizeBytes: Long = 0L,
    val isDebuggable: Boolean = false,
    val nativeLibraryDir: String = "",
    val supportedAbiText: String = "",
    val componentCounts: ComponentCounts = ComponentCounts(0, 0, 0, 0)
)
