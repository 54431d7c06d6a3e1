/*
 * Extends the base mail-item view lookup with three more text views found by id in the same row:
 * snippet, order status and folder.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewholders

import android.view.View
import android.widget.TextView

import com.my.mail.R

class ThreadMailItemViewHolderViews(convertView: View) : MailItemViewHolderViews(convertView) {
    val snippet: TextView = convertView.findViewById(R.id.snippet)
    val orderStatus: TextView = convertView.findViewById(R.id.order_status)
    val folder: TextView = convertView.findViewById(R.id.folder)
}
