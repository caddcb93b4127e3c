/*
 * Checks the state App leaves on start: the notification channel sn exists, the Pref flag records
 * it, and the memo table is empty. It also checks that EntryActivity hands on to
 * DirectSendActivity and then finishes itself.
 */
package kr.ralnevio.app.sendnoti

import kr.ralnevio.app.sendnoti.activity.DirectSendActivity
import kr.ralnevio.app.sendnoti.activity.EntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTestBase() {

    @Test
    fun appCreatesChannelAndEntryOpensDirectSend() {
        assertNotNull(notificationManager.getNotificationChannel("sn"))
        assertTrue(App.pref.createdNotiChannel)
        assertEquals(0, App.room.selectMemoCount())

        val entry = Robolectric.buildActivity(EntryActivity::class.java).setup().get()
        // Only the started component's class is compared, since EntryActivity's intent may carry
        // other fields.
        assertEquals(DirectSendActivity::class.java.name, shadowOf(entry).nextStartedActivity.component!!.className)
        assertTrue(entry.isFinishing)
    }
}
