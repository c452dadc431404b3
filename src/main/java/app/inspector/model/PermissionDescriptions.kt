package app.inspector.model

import android.Manifest

object PermissionDescriptions {
    @JvmField
    val descriptions: Map<String, PermissionEntry> = AppCategory.CATEGORIES
        .filter { it != AppCategory.OTHER }
        .flatMap { cat ->
            cat.permissions.map { perm ->
                perm to PermissionEntry(
                    permission = perm,
                    chineseName = when (perm) {
                        // Permissions not listed fall back to the text after the last dot, so
                        // "android.permission.VIBRATE" becomes "VIBRATE".
                        Manifest.permission.READ_CONTACTS -> "读取联系人"
                        Manifest.permission.WRITE_CONTACTS -> "写入联系人"
                        Manifest.permission.CAMERA -> "拍摄照片和录制视频"
                        Manifest.permission.RECORD_AUDIO -> "录音"
                        Manifest.permission.READ_EXTERNAL_STORAGE -> "读取存储"
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> "写入存储"
                        Manifest.permission.ACCESS_FINE_LOCATION -> "精确位置"
                        Manifest.permission.ACCESS_COARSE_LOCATION -> "粗略位置"
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION -> "后台位置"
                        Manifest.permission.CALL_PHONE -> "拨打电话"
                        Manifest.permission.READ_PHONE_STATE -> "读取手机状态"
                        Manifest.permission.READ_CALL_LOG -> "读取通话记录"
                        Manifest.permission.WRITE_CALL_LOG -> "写入通话记录"
                        Manifest.permission.PROCESS_OUTGOING_CALLS -> "处理去电"
                        Manifest.permission.SEND_SMS -> "发送短信"
                        Manifest.permission.READ_SMS -> "读取短信"
                        Manifest.permission.RECEIVE_SMS -> "接收短信"
                        Manifest.permission.RECEIVE_MMS -> "接收彩信"
                        Manifest.permission.INTERNET -> "访问网络"
                        Manifest.permission.ACCESS_NETWORK_STATE -> "查看网络状态"
                        Manifest.permission.ACCESS_WIFI_STATE -> "查看WiFi状态"
                        Manifest.permission.CHANGE_WIFI_STATE -> "更改WiFi状态"
                        Manifest.permission.CHANGE_NETWORK_STATE -> "更改网络状态"
                        Manifest.permission.GET_ACCOUNTS -> "获取账号"
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE -> "管理所有文件"
                        Manifest.permission.READ_MEDIA_IMAGES -> "读取图片"
                        Manifest.permission.READ_MEDIA_VIDEO -> "读取视频"
                        Manifest.permission.READ_MEDIA_AUDIO -> "读取音频"
                        Manifest.permission.POST_NOTIFICATIONS -> "发送通知"
                        Manifest.permission.ANSWER_PHONE_CALLS -> "接听电话"
                        else -> perm.substringAfterLast(".")
                    },
                    riskLevel = cat.riskLevel,
                    description = when (perm) {
                        // Fewer permissions have a description than a name: READ_CALL_LOG, for
                        // one, has a name above but gets the generic fallback text here.
                        Manifest.permission.READ_CONTACTS -> "应用可在授权后读取联系人信息"
                        Manifest.permission.WRITE_CONTACTS -> "应用可在授权后修改联系人信息"
                        Manifest.permission.CAMERA -> "应用可在授权后使用摄像头"
                        Manifest.permission.RECORD_AUDIO -> "应用可在授权后使用麦克风录音"
                        Manifest.permission.READ_EXTERNAL_STORAGE -> "应用可读取共享存储空间中的文件"
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> "应用可修改共享存储空间中的文件"
                        Manifest.permission.ACCESS_FINE_LOCATION -> "应用可在授权后获取精确位置信息"
                        Manifest.permission.ACCESS_COARSE_LOCATION -> "应用可在授权后获取粗略位置信息"
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION -> "应用可在后台获取位置信息"
                        Manifest.permission.CALL_PHONE -> "应用可在授权后拨打电话"
                        Manifest.permission.READ_PHONE_STATE -> "应用可获取设备识别码和通话状态"
                        Manifest.permission.SEND_SMS -> "应用可在授权后发送短信"
                        Manifest.permission.READ_SMS -> "应用可在授权后读取短信内容"
                        Manifest.permission.RECEIVE_SMS -> "应用可在授权后接收短信"
                        Manifest.permission.INTERNET -> "应用可访问互联网"
                        Manifest.permission.POST_NOTIFICATIONS -> "应用可向用户发送通知"
                        Manifest.permission.GET_ACCOUNTS -> "应用可获取设备上的账号列表"
                        else -> "权限信息来自系统公开应用信息"
                    }
                )
            }
        }.toMap()
}
