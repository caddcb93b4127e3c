/*
 * Shared base of the Robolectric tests. It exposes the running App, its NotificationManager and
 * the notifications that the shadow has recorded. Its helpers share a memo to SenderActivity, read
 * a notification's title, text and buttons, and drain the main looper. After every test it clears
 * the Pref and NDbManager singletons, so the next test's App builds fresh ones instead of reusing
 * objects tied to a dead context.
 */
package kr.ralnevio.app.sendnoti

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import kr.ralnevio.app.sendnoti.activity.SenderActivity
import kr.ralnevio.app.sendnoti.db.NDbManager
import kr.ralnevio.app.sendnoti.util.Pref
import kr.ralnevio.app.sendnoti.util.SingletonHolder
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    val app: App get() = RuntimeEnvironment.getApplication() as App
    val notificationManager: NotificationManager
        get() = app.getSystemService(NotificationManager::class.java)
    val notifications: List<Notification> get() = shadowOf(notificationManager).allNotifications

    /** Robolectric keeps the app's classes between tests, and so the singletons of the last App. */
    @After
    fun dropSingletons() {
        val instance = SingletonHolder::class.java.getDeclaredField("instance")
        instance.isAccessible = true
        // Pref here is its companion object, which is the SingletonHolder whose private instance
        // field is set back to null.
        instance.set(Pref, null)
        instance.set(NDbManager, null)
    }

    fun shareIntent(title: String, text: String): Intent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TITLE, title)
        .putExtra(Intent.EXTRA_TEXT, text)

    /** Shares a memo to SenderActivity and returns the notification it posted. */
    fun post(title: String, text: String): Notification {
        Robolectric.buildActivity(SenderActivity::class.java, shareIntent(title, text)).setup()
        // The notification is looked up by the highest memo id, because a memo's notification id
        // equals its row id, so this finds the memo just stored.
        return shadowOf(notificationManager).getNotification(App.room.selectMemoMaxId())
    }

    val Notification.title get() = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
    /**
     * Unlike title, text calls toString on a nullable value, so a missing text reads as the string
     * "null".
     */
    val Notification.text get() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    /**
     * first throws NoSuchElementException when no button has that title.
     */
    fun Notification.action(title: String) = actions.first { it.title == title }.actionIntent

    /**
     * Runs everything queued on the main looper, such as receivers reached by a sent pending
     * intent, so that its effects can be asserted.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
