/*
 * Turns shared text into pinned memo notifications and keeps the memo table in step with them.
 * notifyMemo reads title and text from a Bundle, takes the next id from the largest stored id,
 * adds buttons in preference order, stores the memo and posts it under that id. The delete button
 * routes back to CheckResendReceiver, and reNotifyMemo empties the table and feeds every memo
 * through notifyMemo again.
 */
package kr.ralnevio.app.sendnoti.util

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import java.util.Date
import kr.ralnevio.app.sendnoti.App
import kr.ralnevio.app.sendnoti.C
import kr.ralnevio.app.sendnoti.R
import kr.ralnevio.app.sendnoti.PendingIntent_FLAG_IMMUTABLE_UPDATE_CURRENT
import kr.ralnevio.app.sendnoti.db.MemoEntity
import kr.ralnevio.app.sendnoti.receiver.CheckResendReceiver

class MemoNotifier(private val context: Context) {

    fun notifyMemo(b: Bundle) {
        val pref = PreferenceManager.getDefaultSharedPreferences(context)

        var title = ""
        // EXTRA_TITLE wins over EXTRA_SUBJECT when both are present, and the result is cut to its
        // first 20 characters.
        if (b.containsKey(Intent.EXTRA_TITLE)) {
            title = b.getString(Intent.EXTRA_TITLE, "") ?: ""
        } else if (b.containsKey(Intent.EXTRA_SUBJECT)) {
            title = b.getString(Intent.EXTRA_SUBJECT, "") ?: ""
        }
        if (title.length > 20) title = title.substring(0, 20)

        val text = b.getString(Intent.EXTRA_TEXT, "") ?: ""

        // Holds the text, a newline and the current date and time, or the date and time alone when
        // the text is empty.
        var dateText = ""
        if (text.isNotEmpty()) dateText = "$text\n"
        val dateFormat = java.text.DateFormat.getDateTimeInstance(
            java.text.DateFormat.MEDIUM,
            java.text.DateFormat.SHORT
        )
        dateText += dateFormat.format(Date())

        // Ids step by 5 so request codes id+1 to id+3 never meet the next memo's. A largest id of
        // 12 gives id 17 with codes 18 to 20, and the next memo gets 22.
        val notificationId = App.room.selectMemoMaxId() + 5

        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, C.Key.CHANNEL_ID)

        val smallIcon: Int = if (pref.getBoolean(C.Pref.USE_TRANSPARENT_ICON, false))
            R.drawable.ic_hidden
        else
            R.drawable.ic_navi
        notificationBuilder.setSmallIcon(smallIcon)

        if (title.isNotEmpty())
            notificationBuilder.setContentTitle(title)

        // 고정
        notificationBuilder.setOngoing(true)
        notificationBuilder.setAutoCancel(false)

        // DATETIME defaults to true, and when it is off the body is the plain text, so empty text
        // leaves no body.
        if (pref.getBoolean(C.Pref.DATETIME, true) && dateText.isNotEmpty()) {
            notificationBuilder.setContentText(dateText)
            notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(dateText))
        } else {
            if (text.isNotEmpty()) {
                notificationBuilder.setContentText(text)
                notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
            }
        }

        // 버튼 생성
        App.pref.notiButtonsOrder.split(",").forEach {
            // Unknown tokens are skipped and a repeated letter adds that button again, so "S,D"
            // gives share then delete.
            when (it) {
                "D" -> addDeleteAction(notificationBuilder, notificationId)
                "M" -> addModifyAction(notificationBuilder, title, text, notificationId)
                "S" -> addShareAction(notificationBuilder, title, text, notificationId)
            }
        }

        // DB 저장
        App.room.insertMemo(MemoEntity(notificationId, title, text, System.currentTimeMillis()))

        // 메모 알림
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The row was inserted just above, so the next call's largest-id read already counts this
        // id.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }


    // 버튼 - 공유
    private fun addShareAction(
        notificationBuilder: NotificationCompat.Builder,
        title: String,
        text: String,
        notificationId: Int
    ): NotificationCompat.Builder {
        val shareIntent = Intent(Intent.ACTION_SEND)
        // With only a title, the title also fills EXTRA_TEXT so the shared text is not empty.
        if (title.isNotEmpty()) {
            shareIntent.putExtra(Intent.EXTRA_TITLE, title)
            if (text.isEmpty()) shareIntent.putExtra(Intent.EXTRA_TEXT, title)
        }
        if (text.isNotEmpty()) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        }
        shareIntent.type = "text/plain"

        val chooserIntent = Intent.createChooser(shareIntent, context.getString(R.string.share))

        // The id+1 request code keeps this PendingIntent apart from the modify, delete and other
        // memos' intents, so UPDATE_CURRENT refreshes only its own extras.
        val sharePendingIntent: PendingIntent =
            PendingIntent.getActivity(
                context, notificationId + 1,
                chooserIntent, PendingIntent_FLAG_IMMUTABLE_UPDATE_CURRENT
            )

        return notificationBuilder.addAction(
            R.drawable.ic_share,
            context.getString(R.string.share), sharePendingIntent
        )
    }

    // 버튼 - 수정
    private fun addModifyAction(
        notificationBuilder: NotificationCompat.Builder,
        title: String,
        text: String,
        notificationId: Int
    ) {
        // Implicit intent, so whatever activity handles C.Action.MODIFY receives the title, text
        // and id.
        val modIntent = Intent(C.Action.MODIFY)
        modIntent.putExtra(Intent.EXTRA_TITLE, title)
        modIntent.putExtra(Intent.EXTRA_TEXT, text)
        modIntent.putExtra(Intent.EXTRA_UID, notificationId)

        val modPendingIntent =
            PendingIntent.getActivity(
                context, notificationId + 2,
                modIntent, PendingIntent_FLAG_IMMUTABLE_UPDATE_CURRENT
            )

        notificationBuilder.addAction(
            R.drawable.ic_modify,
            context.getString(R.string.modify), modPendingIntent
        )
    }

    // 버튼 - 삭제
    private fun addDeleteAction(
        notificationBuilder: NotificationCompat.Builder,
        notificationId: Int
    ) {
        // Explicit broadcast whose DELETE branch in CheckResendReceiver removes this row and
        // cancels the matching notification.
        val deleteIntent = Intent(context, CheckResendReceiver::class.java)
        deleteIntent.action = C.Action.DELETE
        deleteIntent.putExtra(Intent.EXTRA_UID, notificationId)

        val deletePendingIntent =
            PendingIntent.getBroadcast(
                context, notificationId + 3,
                deleteIntent, PendingIntent_FLAG_IMMUTABLE_UPDATE_CURRENT
            )

        notificationBuilder.addAction(
            R.drawable.ic_del,
            context.getString(R.string.delete), deletePendingIntent
        )
    }


    /**
     * Re-posts every stored memo, oldest first, with fresh ids and timestamps, so their order stays.
     * Notifications posted under the old ids are not cancelled here.
     */
    fun reNotifyMemo() {
        val ary = App.room.selectMemos()

        // With the table now empty, each notifyMemo takes its id from rows inserted earlier in
        // this loop, so the new ids rise by 5.
        App.room.deleteMemos()

        for (entity in ary.reversed()) {
            val bundle = Bundle()
            bundle.putString(Intent.EXTRA_TITLE, entity.title)
            bundle.putString(Intent.EXTRA_TEXT, entity.memo)
            notifyMemo(bundle)
        }
    }

}
