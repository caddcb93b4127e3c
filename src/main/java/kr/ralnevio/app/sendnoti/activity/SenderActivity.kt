/*
 * Posts the extras it was started with as a memo notification, shows a short toast and finishes.
 * If notifications are off, it first asks for the runtime permission on Android 13 and later, or
 * else sends the user to the app's notification settings. It finishes once the user comes back
 * from there.
 */
package kr.ralnevio.app.sendnoti.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import kr.ralnevio.app.sendnoti.R
import kr.ralnevio.app.sendnoti.util.Logg
import kr.ralnevio.app.sendnoti.util.MemoNotifier

/*
* 전달받은 내용을 메모 알림으로 띄우고 종료하는 액티비티
* */
class SenderActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val notificationManagerCompat = NotificationManagerCompat.from(this)
            if (!notificationManagerCompat.areNotificationsEnabled()) {
                // Android 7.0 (Nougat) 이상에서 알림 권한이 꺼져있는 경우 알림 권한 요청
                requestNotificationPermission()
            } else {
                notifyFinish()
            }
        } else {
            notifyFinish()
        }
    }

    private fun requestNotificationPermission() {
        // Both launchers are registered from onCreate, which the Activity Result API requires,
        // because registration must happen before the activity is started.
        val settingLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Returning from settings finishes without posting, even if the user turned
            // notifications on there.
            finish()
        }
        val toSetting = {
            Toast.makeText(this, R.string.fail_notify_by_permission, Toast.LENGTH_LONG).show()
            Intent().apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            }.also {
                settingLauncher.launch(it)
            }
        }
        val permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                notifyFinish()
            } else {
                // A denied request falls back to the settings screen, where the user can enable
                // notifications by hand.
                toSetting()
            }
        }
        // Android 13 부터 해당 기능을 위해 POST_NOTIFICATIONS 를 유저로부터 명시적으로 권한을 요청해야 함.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            toSetting()
        }
    }

    private fun notifyFinish() {
        // With no extras, nothing is posted or toasted, yet the activity still reports RESULT_OK
        // and finishes.
        intent.extras?.also {
            Logg.logBundle(it)
            MemoNotifier(this).notifyMemo(it)
            val toast = Toast.makeText(this, R.string.notified, Toast.LENGTH_SHORT)
            toast.setGravity(
                Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                0,
                resources.getDimension(R.dimen.toast_vertical_margin).toInt()
            )
            toast.show()
        }
        setResult(RESULT_OK)
        finish()
    }
}
