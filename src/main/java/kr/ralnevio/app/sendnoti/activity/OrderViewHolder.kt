/*
 * Holds one drag-sortable row of the button-order list through its VhOrderBinding.
 */
package kr.ralnevio.app.sendnoti.activity

import androidx.recyclerview.widget.RecyclerView
import kr.ralnevio.app.sendnoti.databinding.VhOrderBinding

class OrderViewHolder(val binding: VhOrderBinding) : RecyclerView.ViewHolder(binding.root)
