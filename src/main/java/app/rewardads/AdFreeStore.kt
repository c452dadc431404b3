package app.rewardads

import android.content.Context
import android.content.SharedPreferences
import java.util.Calendar

class AdFreeStore(val context: Context) {
    val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("ad_free_prefs", Context.MODE_PRIVATE)
    }

    /** Marks today as ad-free; splash ads stay off until local midnight. */
    fun setAdFreeToday() {
        prefs.edit().putString(KEY_AD_FREE_DAY, todayKey()).apply()
    }

    // True when the stored ad-free day is the current day.
    fun isAdFreeToday(): Boolean = prefs.getString(KEY_AD_FREE_DAY, null) == todayKey()

    companion object {
        private const val KEY_AD_FREE_DAY = "ad_free_day"

        // Day key in the form "year-dayOfYear".
        @JvmStatic
        fun todayKey(): String {
            // Uses the default time zone, so the key changes at local midnight; the day is not
            // zero-padded, so day 5 gives "<year>-5".
            val c = Calendar.getInstance()
            return "${c[Calendar.YEAR]}-${c[Calendar.DAY_OF_YEAR]}"
        }
    }
}
