/*
 * Covers a memo's life: it is shared or typed, posted as a notification, used through its buttons,
 * and posted again at boot. Activities are built by hand, and each intent one of them starts is
 * taken from its shadow and fed to the next. In this way the chain from EntryActivity to
 * DirectSendActivity to SenderActivity and back runs on the test thread. Results, permission
 * answers and pending intents are delivered explicitly, with idle afterwards so that receivers
 * have run before the assertions.
 */
package kr.ralnevio.app.sendnoti

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.Notification
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.Button
import android.widget.EditText
import kr.ralnevio.app.sendnoti.activity.DirectSendActivity
import kr.ralnevio.app.sendnoti.activity.EntryActivity
import kr.ralnevio.app.sendnoti.activity.SenderActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MemoTest : AppTestBase() {

    /** Types a memo into DirectSendActivity, sends it and lets SenderActivity post it. */
    private fun send(direct: DirectSendActivity, title: String?, memo: String): SenderActivity {
        // A null title leaves the field as the intent filled it; the modify test relies on this to
        // keep the old title.
        title?.let { direct.findViewById<EditText>(R.id.title).setText(it) }
        direct.findViewById<EditText>(R.id.memo).setText(memo)
        direct.findViewById<Button>(R.id.send).performClick()
        // The click only records the launch in the shadow. The sender is built from that intent,
        // and its result is handed back by hand, which runs DirectSendActivity's result callback.
        val forResult = shadowOf(direct).nextStartedActivityForResult
        val sender = Robolectric.buildActivity(SenderActivity::class.java, forResult.intent).setup().get()
        shadowOf(direct).receiveResult(forResult.intent, shadowOf(sender).resultCode, null)
        // Lets any broadcast sent from the callback, such as the delete that follows a modify,
        // reach its receiver before the caller asserts.
        idle()
        return sender
    }

    @Test
    fun writeMemo() {
        val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        // EntryActivity hands on to DirectSendActivity, so the screen is built from the intent
        // that EntryActivity started.
        val direct = Robolectric.buildActivity(DirectSendActivity::class.java, shadowOf(entry).nextStartedActivity)
            .setup().get()
        val sender = send(direct, "groceries", "milk")

        val notification = notifications.single()
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals("groceries", notification.title)
        // The memo is followed by a newline and more text, which is appended unless the
        // pref_append_datetime switch is flipped, as SettingTest.switches shows.
        assertTrue(notification.text.startsWith("milk\n") && notification.text.length > 5)
        assertEquals(listOf("Share", "Modify", "Delete"), notification.actions.map { it.title })
        assertEquals(R.drawable.ic_navi, notification.smallIcon.resId)
        val row = App.room.selectMemos().single()
        assertEquals(listOf("groceries", "milk"), listOf(row.title, row.memo))
        // The notification is stored under the row's id, which post() in AppTestBase relies on.
        assertEquals(notification, shadowOf(notificationManager).getNotification(row.id))
        assertEquals("notified", ShadowToast.getTextOfLatestToast())
        assertEquals(RESULT_OK, shadowOf(sender).resultCode)
        // SenderActivity finishes after setting RESULT_OK, and DirectSendActivity finishes when
        // its launcher sees that result.
        assertTrue(sender.isFinishing && direct.isFinishing)
    }

    @Test
    fun shareTextToApp() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, "a subject of more than twenty chars")
            .putExtra(Intent.EXTRA_TEXT, "shared text")
        // The manifest must resolve a text/plain ACTION_SEND to SenderActivity for the share sheet
        // to offer the app.
        assertEquals(SenderActivity::class.java.name, app.packageManager.resolveActivity(share, 0)!!.activityInfo.name)
        val sender = Robolectric.buildActivity(SenderActivity::class.java, share).setup().get()

        // With no EXTRA_TITLE, the subject becomes the title, cut to its first 20 characters: "a
        // subject of more th" is exactly 20 long.
        assertEquals("a subject of more th", notifications.single().title)
        assertEquals("a subject of more th", App.room.selectMemos().single().title)
        assertEquals(RESULT_OK, shadowOf(sender).resultCode)
    }

    @Test
    fun sharedTitleRulesAndNoExtras() {
        // When both are present, EXTRA_TITLE wins over EXTRA_SUBJECT.
        val both = shareIntent("the title", "text").putExtra(Intent.EXTRA_SUBJECT, "the subject")
        Robolectric.buildActivity(SenderActivity::class.java, both).setup()
        assertEquals("the title", notifications.single().title)

        // An ACTION_SEND without extras posts nothing and stores nothing, so both counts stay at
        // one. It still returns RESULT_OK and finishes.
        val empty = Robolectric.buildActivity(SenderActivity::class.java, Intent(Intent.ACTION_SEND)).setup().get()
        assertEquals(1, notifications.size)
        assertEquals(1, App.room.selectMemoCount())
        assertEquals(RESULT_OK, shadowOf(empty).resultCode)
        assertTrue(empty.isFinishing)
    }

    @Test
    fun notificationsTurnedOff() {
        // With notifications off, SenderActivity asks for POST_NOTIFICATIONS. The answer is
        // delivered by calling onRequestPermissionsResult directly with the recorded request code.
        shadowOf(notificationManager).setNotificationsEnabled(false)
        fun answer(result: Int): SenderActivity {
            val sender = Robolectric.buildActivity(SenderActivity::class.java, shareIntent("t", "x")).setup().get()
            val request = shadowOf(sender).lastRequestedPermission
            assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
            sender.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
            return sender
        }

        val refused = answer(PackageManager.PERMISSION_DENIED)
        assertTrue(notifications.isEmpty())
        assertEquals(app.getString(R.string.fail_notify_by_permission), ShadowToast.getTextOfLatestToast())
        // A refusal shows a toast and opens the app's own notification settings for a result.
        val settings = shadowOf(refused).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        // A grant in a fresh activity posts the memo; single() shows that the refused attempt
        // stored no row.
        answer(PackageManager.PERMISSION_GRANTED)
        assertEquals("x", App.room.selectMemos().single().memo)
    }

    @Test
    fun deleteButton() {
        post("keep", "a")
        // Sending the Delete button's pending intent stands for a tap, and idle delivers it. Only
        // the tapped memo disappears, both from the table and from the notifications.
        post("gone", "b").action("Delete").send()
        idle()

        assertEquals(listOf("keep"), App.room.selectMemos().map { it.title })
        assertEquals(listOf("keep"), notifications.map { it.title })
    }

    @Test
    fun modifyButton() {
        val button = shadowOf(post("title", "old text").action("Modify"))
        // The button's pending intent is immutable, so whoever sends it cannot fill in its extras.
        assertTrue(button.isImmutable)
        val modify = button.savedIntent
        assertEquals(DirectSendActivity::class.java.name, app.packageManager.resolveActivity(modify, 0)!!.activityInfo.name)
        val direct = Robolectric.buildActivity(DirectSendActivity::class.java, modify).setup().get()
        assertEquals("title", direct.findViewById<EditText>(R.id.title).text.toString())
        assertEquals("old text", direct.findViewById<EditText>(R.id.memo).text.toString())

        // After the edit, the old memo has been removed by the delete broadcast, leaving one row
        // and one notification with the kept title and the new text.
        send(direct, null, "new text")

        assertEquals(listOf("title" to "new text"), App.room.selectMemos().map { it.title to it.memo })
        assertTrue(notifications.single().text.startsWith("new text\n"))
    }

    @Test
    fun shareButton() {
        fun shared(notification: Notification): Intent {
            val button = shadowOf(notification.action("Share"))
            assertTrue(button.isImmutable)
            val chooser = button.savedIntent
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The chooser wraps the actual ACTION_SEND in EXTRA_INTENT; this typed
            // getParcelableExtra overload needs API 33.
            return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        }
        val send = shared(post("title", "text"))
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("text", send.getStringExtra(Intent.EXTRA_TEXT))

        // When the text is empty, the title is what gets shared.
        assertEquals("only title", shared(post("only title", "")).getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun bootPostsStoredMemosAgain() {
        post("a", "1")
        post("b", "2")
        // Clearing every notification stands for a reboot. The boot broadcast must then post each
        // stored memo again without adding rows.
        notificationManager.cancelAll()

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()

        assertEquals(setOf("a", "b"), notifications.map { it.title }.toSet())
        assertEquals(2, App.room.selectMemoCount())
    }
}
