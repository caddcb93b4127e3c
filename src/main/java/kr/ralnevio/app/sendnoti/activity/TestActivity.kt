/*
 * Debug screen whose sample list names memo-store and resend-receiver actions to try by hand. The
 * entries broadcastResender, selectAll, selectMaxId and deleteAll match methods below, which send
 * a test broadcast or run one memo-table query and write the result to Logg.
 */
package kr.ralnevio.app.sendnoti.activity

import android.content.Intent
import kr.ralnevio.app.sendnoti.App
import kr.ralnevio.app.sendnoti.receiver.CheckResendReceiver
import kr.ralnevio.app.sendnoti.util.Logg
import kr.ralnevio.app.sendnoti.util.ResAbsActivity

class TestActivity : ResAbsActivity() {
    /**
     * Dashed entries with empty descriptions only separate groups in the list.
     */
    override fun setSampleList(): List<Sample> {
        return ArrayList<Sample>().also {
            it.add(Sample("broadcastResender", "브로드캐스트 테스트"))
            it.add(Sample("------", ""))
            it.add(Sample("--- db ---", ""))
            it.add(Sample("selectAll", ""))
            it.add(Sample("selectMaxId", ""))
            it.add(Sample("update", ""))
            it.add(Sample("delete", ""))
            it.add(Sample("deleteAll", ""))
            it.add(Sample("deleteId", ""))
            it.add(Sample("------", ""))
            it.add(Sample("------", ""))
            it.add(Sample("------", ""))
            it.add(Sample("------", ""))
            it.add(Sample("------", ""))
            it.add(Sample("------", ""))
            it.add(Sample("------", ""))
        }
    }

    @Suppress("unused")
    fun broadcastResender() {
        // The test action is not C.Action.DELETE, so CheckResendReceiver takes its else branch and
        // re-posts every stored memo.
        val intent = Intent(this, CheckResendReceiver::class.java)
        intent.action = "kr.ralnevio.app.sendnoti.test"
        sendBroadcast(intent)
    }

    @Suppress("unused")
    fun selectAll() {
        val ary = App.room.selectMemos()
        if (ary.isEmpty()) {
            Logg.d("empty")
        } else {
            for (entity in ary) Logg.d(entity)
        }
    }

    @Suppress("unused")
    fun deleteAll() {
        // Clears the rows only, and notifications already on screen stay posted.
        App.room.deleteMemos()
    }

    @Suppress("unused")
    fun selectMaxId() {
        val maxId = App.room.selectMemoMaxId()
        Logg.d("selectMemoMaxId : $maxId")
    }

}
