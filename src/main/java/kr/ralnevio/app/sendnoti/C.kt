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
 * Android 12 and later reject a PendingIntent without a mutability flag. Immutable keeps another app
 * from filling in the wrapped intent; FLAG_IMMUTABLE does not exist before M, so it is added only
 * from M.
 */
val PendingIntent_FLAG_IMMUTABLE_UPDATE_CURRENT =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }
