/*
 * Acts as the launcher entry: it opens DirectSendActivity right away and finishes itself, so it
 * leaves no screen of its own on the back stack.
 */
package kr.ralnevio.app.sendnoti.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/*
* 런처 액티비티 역할
* 실질적인 DirectSendAct 실행
* */
class EntryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, DirectSendActivity::class.java))
        finish()
    }
}
