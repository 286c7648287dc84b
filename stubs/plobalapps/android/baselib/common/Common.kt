// Stand-in for the maker's base library, which no registry serves: only the members this app calls.
package plobalapps.android.baselib.common

import android.content.Context
import android.preference.PreferenceManager
import plobalapps.android.baselib.model.ClientBasicInfo

object Constants {
    /** The shop's settings; null means no deep linking. */
    var clientBasicInfo: ClientBasicInfo? = null
}

/** The app's settings, read from its default shared preferences. */
class SettingsManager private constructor(private val context: Context) {

    fun isMultiLanguageEnabled() =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MULTI_LANGUAGE, false)

    companion object {
        const val MULTI_LANGUAGE = "is_multi_language_enabled"

        fun getInstance(context: Context) = SettingsManager(context)
    }
}
