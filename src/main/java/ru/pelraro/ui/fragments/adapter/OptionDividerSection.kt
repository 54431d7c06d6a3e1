/*
 * A one-item option section that draws its divider's title, reusing the recycled view or inflating
 * the divider layout.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R

open class OptionDividerSection(context: Context, divider: OptionDivider) : OptionSection<OptionDivider>(context, listOf(divider)) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View = convertView
            ?: layoutInflater.inflate(dividerLayoutRes, parent, false)
        val text = view.findViewById<TextView>(R.id.text)
        text.text = getItem(position).title
        // The row and its text are set shown or hidden on every call, because a recycled view
        // keeps its previous visibility.
        if (!isSectionVisible()) {
            view.visibility = View.GONE
            text.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            text.visibility = View.VISIBLE
        }
        return view
    }

    private val dividerLayoutRes: Int
        get() = R.layout.leeloo_account_settings_divider
}
