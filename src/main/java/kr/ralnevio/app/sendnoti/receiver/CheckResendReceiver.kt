/*
 * Handles broadcasts for memo notifications. A delete action removes one memo and its
 * notification, and any other action re-posts all stored memos through MemoNotifier. Calls whose
 * context or intent is null are only logged.
 */
package kr.ralnevio.app.sendnoti.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kr.ralnevio.app.sendnoti.App
import kr.ralnevio.app.sendnoti.C
import kr.ralnevio.app.sendnoti.util.Logg
import kr.ralnevio.app.sendnoti.util.MemoNotifier

class CheckResendReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Logg.d("onReceive $context >> $intent")
        if (context == null) {
            Logg.d("context is null")
        } else if (intent == null) {
            Logg.d("intent is null")
        } else {
            Logg.d("action : ${intent.action}")
            // Any action other than DELETE, including the test action, falls through to
            // re-posting.
            when (intent.action) {
                C.Action.DELETE -> {
                    deleteNotification(context, intent)
                }
                else -> {
                    MemoNotifier(context).reNotifyMemo()
                }
            }
        }
    }

    private fun deleteNotification(context: Context, intent: Intent) {
        Logg.d("deleteNotification")
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id is both the memo's primary key and its notification id, and a missing extra gives
        // 0.
        val messageId = intent.getIntExtra(Intent.EXTRA_UID, 0)
        App.room.deleteMemo(messageId)
        notificationManager.cancel(messageId)
    }
}
