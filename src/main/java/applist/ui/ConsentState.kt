package applist.ui

/**
 * Whether the user allowed this app to read the installed-app list ("app_list_consent" prefs).
 * Unknown means the question was never answered; only Granted shows the list.
 */
enum class ConsentState {
    Unknown,
    Granted,
    Denied,
}

/** The list screen names the same consent state PermissionState. */
typealias PermissionState = ConsentState
