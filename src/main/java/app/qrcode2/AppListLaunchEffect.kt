package app.qrcode2

/** The QR engine under the name the app's service graph and the share poster use. */
typealias AppListLaunchEffect = qrengine.QrEngine
