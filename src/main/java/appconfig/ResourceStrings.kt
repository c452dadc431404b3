package appconfig

/**
 * Holder of the app secret the download catalogue requests are signed with. No value is kept in
 * the source; it stays empty unless the running app is given one.
 */
object ResourceStrings {
    @JvmStatic
    var appSecret: String = ""
}
