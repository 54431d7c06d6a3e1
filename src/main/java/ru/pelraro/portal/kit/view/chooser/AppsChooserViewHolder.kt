package ru.pelraro.portal.kit.view.chooser

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ru.pelraro.portal.kit.R

/**
 * A row of the apps chooser bound to its item.
 */
internal abstract class AppsChooserViewHolder<T : AppsChooserItem>(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(context: Context, item: T)
}

/**
 * An app row: its logo, whether it is chosen, and the drag handle, shown only on chosen apps that
 * can move.
 */
internal class AppViewHolder(view: View) : AppsChooserViewHolder<AppItem>(view) {

    private val content: View = view.findViewById(R.id.content)
    private val logo: ImageView = view.findViewById(R.id.logo)
    private val checkbox: CheckBox = view.findViewById(R.id.checkbox)
    private val dragHandle: View = view.findViewById(R.id.drag_handle)

    fun contentView(): View = content

    fun dragHandle(): View = dragHandle

    override fun bind(context: Context, item: AppItem) {
        content.contentDescription = item.appId
        if (item.logoUrl != null) {
            Glide.with(context).load(item.logoUrl).into(logo)
        } else {
            logo.setImageDrawable(null)
        }
        checkbox.isChecked = item.isChosen()
        checkbox.isEnabled = !item.isLockable()
        dragHandle.visibility = if (item.isChosen() && !item.isLockable()) View.VISIBLE else View.INVISIBLE
    }
}

/**
 * A category header; the header of the unchosen apps says so when that section is empty.
 */
internal class CategoryViewHolder(view: View) : AppsChooserViewHolder<CategoryItem>(view) {

    private val title: TextView = view.findViewById(R.id.category_title)
    private val emptyText: TextView = view.findViewById(R.id.category_empty)

    override fun bind(context: Context, item: CategoryItem) {
        title.text = context.getString(item.titleRes)
        emptyText.visibility = if (item.isDisplayed()) View.VISIBLE else View.GONE
    }
}
