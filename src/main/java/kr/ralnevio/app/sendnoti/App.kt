/*
 * Sets up app-wide singletons when the process starts and registers the notification channel that
 * memo notifications are posted to. The Pref and NDbManager instances are kept in companion
 * fields, so other components can reach them once onCreate has run.
 */
package kr.ralnevio.app.sendnoti

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import kr.ralnevio.app.sendnoti.C.Key
import kr.ralnevio.app.sendnoti.db.NDbManager
import kr.ralnevio.app.sendnoti.util.Pref

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // This must run before anything reads App.pref or App.room, because reading a lateinit
        // field before it is set throws.
        pref = Pref.getInstance(this)
        room = NDbManager.getInstance(this)

        createNotificationChannel()
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The saved flag skips even the system lookup on later launches, and it is set only
            // after the channel has actually been created.
            if (pref.createdNotiChannel) {
                return
            }
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            if (notificationManager.getNotificationChannel(Key.CHANNEL_ID) == null) {
                val channel = NotificationChannel(
                    Key.CHANNEL_ID, Key.CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.enableVibration(false)
                channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                notificationManager.createNotificationChannel(channel)
                pref.createdNotiChannel = true
            }
        }
    }

    companion object {
        lateinit var pref: Pref
        lateinit var room: NDbManager
    }
}
