package kr.ralnevio.app.sendnoti

import android.app.PendingIntent
import android.os.Build

object C {
    object Action {
        const val DELETE = "kr.ralnevio.app.sendnoti.action.delete"
        const val MODIFY = "kr.ralnevio.app.sendnoti.action.modify"
    }

    object RequestCode {
    }

    object Key {
        const val CHANNEL_ID = "sn"
        const val CHANNEL_NAME = "SendMemo"

        const val MEMO_TIME_MILLIS = "MEMO_TIME_MILLIS"
    }

    object Pref {
        const val USE_TRANSPARENT_ICON = "pref_use_transparent_icon"
        const val MODIFY = "pref_enable_modify"
        const val DATETIME = "pref_append_datetime"
    }
}

/**
 * Android 12 and later reject a PendingIntent without a mutability flag, and FLAG_MUTABLE does not
 * exist before then, so it is added only from S.
 */
val PendingIntent_FLAG_MUTABLE_UPDATE_CURRENT =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }
