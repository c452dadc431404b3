package applist.ui

import app.inspector.model.AppInfo

/** One installed app as listed on the app-list and activity screens. */
typealias AppEntry = AppInfo
