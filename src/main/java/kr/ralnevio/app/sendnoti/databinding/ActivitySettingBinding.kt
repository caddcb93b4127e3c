/*
 * Gives typed access to the settings screen's root LinearLayout and its toolbar. inflate looks the
 * toolbar up by R.id.toolbar once, at creation.
 */
package kr.ralnevio.app.sendnoti.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import kr.ralnevio.app.sendnoti.R

/**
 * The view binding of res/layout/activity_setting.xml, written by hand: no generator runs in this
 * build.
 */
class ActivitySettingBinding private constructor(
    private val rootView: LinearLayout,
    val toolbar: Toolbar
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySettingBinding {
            // With a null parent and attachToRoot false, inflate returns the layout's own root,
            // which the cast requires to be a LinearLayout.
            val root = inflater.inflate(R.layout.activity_setting, null, false) as LinearLayout
            return ActivitySettingBinding(root, root.findViewById(R.id.toolbar))
        }
    }
}
