package kr.ralnevio.app.sendnoti.databinding

import android.view.LayoutInflater
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import kr.ralnevio.app.sendnoti.R

/**
 * The view binding of res/layout/vh_order.xml, written by hand: no generator runs in this build.
 * The layout's root is the TextView "order" itself.
 */
class VhOrderBinding private constructor(val order: TextView) : ViewBinding {

    override fun getRoot(): TextView = order

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VhOrderBinding =
            VhOrderBinding(inflater.inflate(R.layout.vh_order, null, false) as TextView)
    }
}
