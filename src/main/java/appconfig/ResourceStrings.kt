package appconfig

/**
 * Holder of the app secret the download catalogue requests are signed with. No value is kept in
 * the source: the running app is given one by the system property [APP_SECRET_PROPERTY] (the
 * catalogue server shares it); unset, it stays empty.
 */
object ResourceStrings {
    const val APP_SECRET_PROPERTY = "appinspector.appSecret"

    @JvmStatic
    var appSecret: String = System.getProperty(APP_SECRET_PROPERTY).orEmpty()
}
