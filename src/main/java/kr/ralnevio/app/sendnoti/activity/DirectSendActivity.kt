/*
 * Edits a memo's title and text, hands them to SenderActivity to post, and closes only once that
 * screen answers RESULT_OK. If the screen was opened with C.Action.MODIFY, the fields start filled
 * from the intent's EXTRA_TITLE and EXTRA_TEXT. After a successful post, the old memo is then
 * removed by a C.Action.DELETE broadcast to CheckResendReceiver. The options menu leads to
 * SettingActivity.
 */
package kr.ralnevio.app.sendnoti.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import kr.ralnevio.app.sendnoti.C
import kr.ralnevio.app.sendnoti.R
import kr.ralnevio.app.sendnoti.receiver.CheckResendReceiver

/*
* 메모를 직접 작성해 SenderActivity 로 보내는 화면
* 알림의 수정 버튼(C.Action.MODIFY)으로 열리면 그 메모를 고친 내용으로 바꾼다.
* */
class DirectSendActivity : AppCompatActivity() {

    /**
     * The launcher is registered as a field, before the activity is created, as the Activity
     * Result API requires. Any result other than RESULT_OK keeps this screen open, so the text can
     * be sent again.
     */
    private val senderLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            // The edited memo is posted, so the old one goes as its Delete button removes it.
            if (intent.action == C.Action.MODIFY) {
                val deleteIntent = Intent(this, CheckResendReceiver::class.java)
                deleteIntent.action = C.Action.DELETE
                // A missing EXTRA_UID reads as 0, so the broadcast then carries uid 0.
                deleteIntent.putExtra(Intent.EXTRA_UID, intent.getIntExtra(Intent.EXTRA_UID, 0))
                sendBroadcast(deleteIntent)
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_direct_send)
        val title = findViewById<EditText>(R.id.title)
        val memo = findViewById<EditText>(R.id.memo)
        // getStringExtra gives null when the extra is absent, and setText(null) leaves the field
        // empty, so a launch without extras starts blank.
        title.setText(intent.getStringExtra(Intent.EXTRA_TITLE))
        memo.setText(intent.getStringExtra(Intent.EXTRA_TEXT))

        findViewById<Button>(R.id.send).setOnClickListener {
            // The fields are read when the button is clicked, so the latest typed text is sent. An
            // empty title goes as an empty string, not null.
            val sendIntent = Intent(this, SenderActivity::class.java)
            sendIntent.putExtra(Intent.EXTRA_TITLE, title.text.toString())
            sendIntent.putExtra(Intent.EXTRA_TEXT, memo.text.toString())
            senderLauncher.launch(sendIntent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.direct_send, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.setting) {
            startActivity(Intent(this, SettingActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
