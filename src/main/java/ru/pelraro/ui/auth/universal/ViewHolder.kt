/*
 * Holds the logo image, text logo and root layout of one RecyclerView item, looked up once at
 * construction so binding code can reuse them.
 */
package ru.pelraro.ui.auth.universal

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val logoView: ImageView
    val textLogoView: TextView
    val rootView: RelativeLayout

    init {
        logoView = view.findViewById(R.id.logo)
        rootView = view.findViewById(R.id.root)
        textLogoView = view.findViewById(R.id.text_logo)
    }
}
