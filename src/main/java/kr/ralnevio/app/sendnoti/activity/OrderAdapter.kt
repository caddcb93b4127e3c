/*
 * Shows a list of notification button codes as localized labels and lets drag moves reorder them.
 * The list passed in is swapped in place, so callers read the new order back from list.
 */
package kr.ralnevio.app.sendnoti.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import kr.ralnevio.app.sendnoti.R
import kr.ralnevio.app.sendnoti.databinding.VhOrderBinding

class OrderAdapter(val list: List<String>) : RecyclerView.Adapter<OrderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val binding = VhOrderBinding.inflate(LayoutInflater.from(parent.context))
        return OrderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) =
        with(holder.binding.order) {
            val item = list[position]
            // "S" and "M" map to share and modify, and any other code, such as "x", is shown as
            // delete.
            text = when (item) {
                "S" -> holder.itemView.context.getString(R.string.share)
                "M" -> holder.itemView.context.getString(R.string.modify)
                else -> holder.itemView.context.getString(R.string.delete)
            }
    }

    override fun getItemCount() = list.size

    fun onItemMove(fromPosition: Int, toPosition: Int) {
        Collections.swap(list, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }
}
