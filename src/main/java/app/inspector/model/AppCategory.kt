package app.inspector.model

import android.Manifest

/**
 * Groups of declared permissions. [id] is the key used in routes ("permission_app_list/{id}"),
 * [label] the full name shown on chips and rows, [shortTitle] the name used in titles. OTHER holds
 * no permissions and stands for everything not listed.
 */
enum class AppCategory(
    val id: String,
    val label: String,
    val shortTitle: String,
    val risk: RiskLevel,
    val permissions: List<String>,
) {
    LOCATION(
        "location", "位置信息", "位置", RiskLevel.SENSITIVE,
        listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        ),
    ),
    CAMERA("camera", "相机", "相机", RiskLevel.SENSITIVE, listOf(Manifest.permission.CAMERA)),
    MICROPHONE("microphone", "麦克风", "麦克风", RiskLevel.SENSITIVE, listOf(Manifest.permission.RECORD_AUDIO)),
    CONTACTS(
        "contacts", "通讯录与账号", "通讯录", RiskLevel.SENSITIVE,
        listOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
        ),
    ),
    SMS_PHONE(
        "sms_phone", "短信与电话", "短信电话", RiskLevel.SENSITIVE,
        listOf(
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.RECEIVE_MMS,
        ),
    ),
    STORAGE(
        "storage", "存储与媒体文件", "存储", RiskLevel.FOCUS,
        listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO,
        ),
    ),
    NOTIFICATION("notification", "通知", "通知", RiskLevel.FOCUS, listOf(Manifest.permission.POST_NOTIFICATIONS)),
    NETWORK(
        "network", "网络访问", "网络", RiskLevel.NORMAL,
        listOf(
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
        ),
    ),
    OTHER("other", "其他权限", "其他", RiskLevel.NORMAL, emptyList());

    /** Same value as [risk]. */
    val riskLevel: RiskLevel get() = risk

    companion object {
        /** Every category in declaration order, OTHER last. */
        @JvmField
        val CATEGORIES: List<AppCategory> = entries.toList()

        /** The categories, other than OTHER, that list at least one of [permissions], in declaration order. */
        @JvmStatic
        fun ofPermissions(permissions: Collection<String>): List<AppCategory> =
            entries.filter { it != OTHER && it.permissions.any(permissions::contains) }
    }
}
