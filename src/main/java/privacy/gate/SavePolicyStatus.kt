package privacy.gate

class SavePolicyStatus(private val store: PrivacyConsentStore, private val status: String) {
    operator fun invoke() {
        // The write is skipped when the same status was already stored for the current policy version.
        val policyVersion = store.prefs.getInt("policy_version", 0)
        // A missing version reads as 0, never 6, so the first call always writes.
        if (
            policyVersion != 6 ||
            store.prefs.getString("status", null) != status
        ) {
            // commit() writes synchronously and blocks the calling thread.
            store.prefs.edit()
                .putString("status", status)
                .putInt("policy_version", 6)
                .commit()
        }
    }
}
