package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

/**
 * Shows the plate's chips in a row, one text badge each.
 */
class ChipAdapter(private val chips: List<Chip>) : RecyclerView.Adapter<ChipAdapter.ChipViewHolder>() {

    class ChipViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.payment_plate_chip, parent, false)
        return ChipViewHolder(view as TextView)
    }

    override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
        when (chips[position]) {
            is SecureChip -> holder.textView.setText(R.string.payment_plate_chip_secure)
        }
    }

    override fun getItemCount(): Int = chips.size
}
