/*
 * Tests the settings screen, always opened through DirectSendActivity's menu, and judges each
 * setting by its effect. The recovery dialog reposts memos only on its positive button. A drag in
 * the button-order list changes the stored order, the summary and the next notification's buttons.
 * The two switches change the icon and text of later notifications. Dialog buttons are pressed on
 * the newest AlertDialog, followed by idle.
 */
package kr.ralnevio.app.sendnoti

import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kr.ralnevio.app.sendnoti.activity.DirectSendActivity
import kr.ralnevio.app.sendnoti.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SettingTest : AppTestBase() {

    /** Opens the settings screen as the app does, from DirectSendActivity's menu. */
    private fun openSettings(): SettingActivity {
        val direct = Robolectric.buildActivity(DirectSendActivity::class.java).setup().get()
        // clickMenuItem returns true only when the menu handled the item, which proves that the
        // setting entry exists.
        assertTrue(shadowOf(direct).clickMenuItem(R.id.setting))
        val intent = shadowOf(direct).nextStartedActivity
        return Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
    }

    private fun SettingActivity.preference(key: String): Preference {
        // SettingActivity places its SettingFragment in R.id.content. findPreference gives null
        // for an unknown key, which !! turns into a test failure.
        val fragment = supportFragmentManager.findFragmentById(R.id.content) as SettingActivity.SettingFragment
        return fragment.findPreference(key)!!
    }

    private fun clickDialog(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    @Test
    fun recoverMemos() {
        post("a", "1")
        post("b", "2")
        val load = openSettings().preference("load_memos")
        // The summary fills the stored memo count, here 2, into pref_recover_memos_summ.
        assertEquals(app.getString(R.string.pref_recover_memos_summ, "2"), load.summary)
        notificationManager.cancelAll()

        load.performClick()
        // The negative button reposts nothing; only the positive one brings both memos back.
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(notifications.isEmpty())

        load.performClick()
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals(setOf("a", "b"), notifications.map { it.title }.toSet())
    }

    @Test
    fun buttonOrder() {
        val order = openSettings().preference("change_button_order")
        assertEquals("Share, Modify, Delete", order.summary)

        order.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's custom view holds the RecyclerView as its first child, with the
        // ItemTouchHelper attached as its first item decoration.
        val list = dialog.findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as RecyclerView
        // A drag of the first row onto the second, as ItemTouchHelper hands it to its callback.
        val helper = list.getItemDecorationAt(0) as ItemTouchHelper
        // ItemTouchHelper keeps its callback in the private field mCallback. It is read by
        // reflection so that onMove can be called without a touch gesture.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback")
            .apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Moving row 0 onto row 1 swaps the first two codes, turning the default S,M,D into M,S,D,
        // which is saved by the positive button.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(1)!!)
        clickDialog(DialogInterface.BUTTON_POSITIVE)

        // The new order is stored in Pref, shown in the summary with full names, and used for the
        // next notification's buttons.
        assertEquals("M,S,D", App.pref.notiButtonsOrder)
        assertEquals("Modify, Share, Delete", order.summary)
        assertEquals(listOf("Modify", "Share", "Delete"), post("t", "x").actions.map { it.title })
    }

    @Test
    fun switches() {
        val settings = openSettings()
        (settings.preference("pref_use_transparent_icon") as SwitchPreferenceCompat).performClick()
        (settings.preference("pref_append_datetime") as SwitchPreferenceCompat).performClick()

        // Both switches are flipped from their defaults: the small icon becomes ic_hidden, and the
        // text is the memo alone, with nothing appended.
        val notification = post("t", "text alone")
        assertEquals(R.drawable.ic_hidden, notification.smallIcon.resId)
        assertEquals("text alone", notification.text)
    }

    @Test
    fun openAndGoBack() {
        val settings = openSettings()
        assertNotNull(settings.supportActionBar)
        // The toolbar's up button, android.R.id.home, finishes the screen.
        shadowOf(settings).clickMenuItem(android.R.id.home)
        assertTrue(settings.isFinishing)
    }
}
