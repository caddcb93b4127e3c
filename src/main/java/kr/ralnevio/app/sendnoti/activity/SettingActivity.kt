/*
 * Hosts the settings screen, whose fragment loads the preference XML and wires two custom entries.
 * One restores saved memos from the database as notifications after a confirmation dialog. The
 * other opens a dialog with a draggable list of button codes and writes the reordered,
 * comma-joined codes back to App.pref. Both summaries are built when the preferences are created,
 * and the order summary is rebuilt after each save.
 */
package kr.ralnevio.app.sendnoti.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kr.ralnevio.app.sendnoti.App
import kr.ralnevio.app.sendnoti.R
import kr.ralnevio.app.sendnoti.databinding.ActivitySettingBinding
import kr.ralnevio.app.sendnoti.util.Logg
import kr.ralnevio.app.sendnoti.util.MemoNotifier
import kr.ralnevio.app.sendnoti.util.showOkCancelDialog

class SettingActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportFragmentManager.beginTransaction().replace(R.id.content, SettingFragment()).commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Both up handlers route to back navigation, so up closes this screen the way the back key
        // does.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onNavigateUp(): Boolean {
        onBackPressed()
        return super.onNavigateUp()
    }

    class SettingFragment : PreferenceFragmentCompat() {

        /**
         * This runs whenever a screen is set, including from setPreferencesFromResource. Only
         * direct children of the root are changed, not preferences nested inside categories.
         */
        override fun setPreferenceScreen(preferenceScreen: PreferenceScreen?) {
            super.setPreferenceScreen(preferenceScreen)
            // 모든 항목의 아이콘 공간 예약을 끈다.
            preferenceScreen?.run {
                for (i in 0 until preferenceCount) {
                    getPreference(i).isIconSpaceReserved = false
                }
            }
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.settings, rootKey)
            /**
             * 복원 설정
             * */
            findPreference<Preference>("load_memos")?.apply {
                // The count is read once here, so the summary does not change after a restore
                // until the screen is created again.
                summary =
                    getString(R.string.pref_recover_memos_summ, App.room.selectMemoCount().toString())
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    context.showOkCancelDialog(msg = getString(R.string.check_recovery_memo)) { _, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Logg.d(App.room.selectMemoMaxId().toString())
                            MemoNotifier(requireContext()).reNotifyMemo()
                        }
                    }
                    true
                }
            }

            /**
             * 수신 메모 버튼 순서 변경
             * */
            findPreference<Preference>("change_button_order")?.apply {
                // The saved order is a comma-separated list of codes, such as "S,M,x". Each
                // dialog reorders a fresh list read from it, so Cancel leaves the saved order.
                val mutableList = App.pref.notiButtonsOrder.split(",")
                summary =
                    mutableList.joinToString(", ") {
                        when (it) {
                            "S" -> getString(R.string.share)
                            "M" -> getString(R.string.modify)
                            else -> getString(R.string.delete)
                        }
                    }
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    // Each click hands the dialog a new list split from the saved string. On OK,
                    // the callback saves the new order and rebuilds the summary with the same
                    // code-to-label mapping.
                    showChangeOrderButtonDialog(App.pref.notiButtonsOrder.split(",")) {
                        App.pref.notiButtonsOrder = it
                        summary =
                            it.split(",").joinToString(", ") {
                                when (it) {
                                    "S" -> getString(R.string.share)
                                    "M" -> getString(R.string.modify)
                                    else -> getString(R.string.delete)
                                }
                            }
                    }
                    true
                }
            }
        }

        private fun showChangeOrderButtonDialog(
            mutableList: List<String>,
            listener: (String) -> Unit
        ) {
            // Returns without showing anything if the fragment is not attached to a context.
            val context = context ?: return
            // The adapter swaps items in this list as they are dragged, so adapter.list holds the
            // user's order when OK is pressed.
            val adapter = OrderAdapter(mutableList)

            val rv = RecyclerView(context)
            rv.layoutManager = LinearLayoutManager(context)
            rv.adapter = adapter
            rv.overScrollMode = View.OVER_SCROLL_NEVER

            // Attaches drag handling, built around the adapter, to the list view.
            ItemTouchHelper(SimpleItemTouchHelperCallback(adapter))
                .attachToRecyclerView(rv)

            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.change_button_order)
            builder.setMessage(R.string.change_order_help)
            builder.setView(rv)
            builder.setPositiveButton(android.R.string.ok) { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // For example, swapping neighbours step by step turns S,M,x into S,x,M and
                    // then x,S,M, which is saved as "x,S,M".
                    listener(adapter.list.joinToString(","))
                }
            }
            builder.setNegativeButton(android.R.string.cancel) { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener(adapter.list.joinToString(","))
                }
            }
            builder.show()
        }
    }
}
