/*
 * Shows a bottom-anchored dialog that lists the given strings in a RecyclerView and reports taps
 * to the listener by row position. show() builds an AlertDialog with the list as its only view,
 * passes it to styleDialog, then adjusts its window. dismiss() acts on the dialog built by the
 * latest show(). Each row click dismisses first when autoClose is set, and then calls the
 * listener.
 */
package ru.pelraro.ads.ui

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ads.R

internal class AdChoicesDialog(
    private val context: Context,
    private val items: List<String>,
    private val autoClose: Boolean,
    private val listener: ItemClickListener
) {

    /**
     * Holds the dialog from the latest show(). It is null before the first show(), so dismiss()
     * does nothing until then.
     */
    private var dialog: Dialog? = null

    private fun applyWindowStyle(window: Window) {
        // Anchors the window to the bottom edge with light dimming and the given animation, at
        // full width and content height. The params are assigned back to attributes so the window
        // applies the changes.
        window.run {
            val lp = attributes
            lp.gravity = Gravity.BOTTOM
            lp.dimAmount = 0.2f
            lp.windowAnimations = R.style.AdChoicesDialogAnimation
            attributes = lp
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun createRecyclerView(): RecyclerView {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = AdChoicesAdapter()
        return recyclerView
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun show() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.AdChoicesDialogTheme)
        builder.setView(createRecyclerView())
        dialog = builder.create()
        dialog?.let { styleDialog(it, context) }
        dialog?.window?.apply {
            applyWindowStyle(this)
        }
    }

    /**
     * Binds one row per entry of items. The row's text is the string at that position.
     */
    private inner class AdChoicesAdapter : RecyclerView.Adapter<MenuItemHolder>() {
        override fun onBindViewHolder(holder: MenuItemHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder {
            val inflater = LayoutInflater.from(parent.context)
            val textView = inflater.inflate(R.layout.ad_choices_item, parent, false) as TextView
            val holder = MenuItemHolder(textView)
            // The listener is set once, when the holder is created. It reads the holder's position
            // at click time, so it is right even after the holder is rebound to another row.
            textView.setOnClickListener {
                // Dismissing comes before the callback, so the listener runs with the dialog
                // already closed.
                if (autoClose) {
                    dismiss()
                }
                // absoluteAdapterPosition is RecyclerView.NO_POSITION (-1) if the holder no longer
                // has a position when the click arrives.
                listener.onItemClicked(holder.absoluteAdapterPosition)
            }
            return holder
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    class MenuItemHolder(private val view: TextView) : RecyclerView.ViewHolder(view) {
        fun bind(text: String) {
            view.text = text
        }
    }

    fun interface ItemClickListener {
        fun onItemClicked(itemPosition: Int)
    }
}
