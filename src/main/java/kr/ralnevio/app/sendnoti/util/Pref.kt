package kr.ralnevio.app.sendnoti.util

import android.content.Context

/**
 * The app's own settings. The switches of the settings screen live in the default
 * SharedPreferences instead.
 */
class Pref private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE)

    companion object : SingletonHolder<Context, Pref>(::Pref)

    var createdNotiChannel: Boolean
        get() = prefs.getBoolean("createdNotiChannel", false)
        set(value) = prefs.edit().putBoolean("createdNotiChannel", value).apply()

    /**
     * Comma-separated button codes in the order the notification shows them: S share, M modify,
     * D delete.
     */
    var notiButtonsOrder: String
        get() = prefs.getString("notiButtonsOrder", "S,M,D") ?: "S,M,D"
        set(value) = prefs.edit().putString("notiButtonsOrder", value).apply()
}
