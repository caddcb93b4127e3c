/*
 * Drives TestActivity's sample list with one stored memo. The local click helper finds a row by
 * the name before its newline, clicks it, drains the looper and returns the messages logged under
 * the tag resres_sn, clearing the log first so that only that sample's lines come back.
 */
package kr.ralnevio.app.sendnoti

import android.view.ViewGroup
import android.widget.ListView
import kr.ralnevio.app.sendnoti.activity.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

class DebugScreenTest : AppTestBase() {

    @Test
    fun samplesRunTheirMethods() {
        post("a", "1")
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        // ResAbsActivity sets the ListView itself as content, so it is the sole child of
        // android.R.id.content.
        val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        fun click(name: String): List<String> {
            ShadowLog.clear()
            val position = (0 until list.count).first { (list.getItemAtPosition(it) as String).substringBefore("\n") == name }
            list.performItemClick(null, position, 0)
            idle()
            return ShadowLog.getLogsForTag("resres_sn").map { it.msg }
        }

        // With the notifications cleared first, broadcastResender must post the one stored memo
        // again, giving exactly one notification.
        notificationManager.cancelAll()
        click("broadcastResender")
        assertEquals(1, notifications.size)
        assertTrue(click("selectMaxId").single().startsWith("selectMemoMaxId : 5 "))
        assertTrue(click("selectAll").single().startsWith("MemoEntity(id=5, title=a, memo=1,"))

        assertTrue(click("update").none { it.startsWith("MemoEntity") })
        assertEquals(1, App.room.selectMemoCount())
        // deleteAll empties the table that update left with one row.
        click("deleteAll")
        assertEquals(0, App.room.selectMemoCount())
    }
}
