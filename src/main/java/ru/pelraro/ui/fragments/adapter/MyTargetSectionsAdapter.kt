package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.my.mail.R

/**
 * The app wall in the folders list: each section is a title row with the all-apps icon, followed
 * by one row per banner of the section. The look (both row layouts and the icon) comes from the
 * style subclass.
 */
abstract class MyTargetSectionsAdapter(
    private val context: Context,
    private val sections: MutableList<MyTargetSection>
) : BaseAdapter() {

    @LayoutRes
    abstract fun getSectionItemLayoutRes(): Int

    @LayoutRes
    abstract fun getBannerItemLayoutRes(): Int

    @DrawableRes
    abstract fun getIconRes(): Int

    /** Shows the sections the app wall loaded, in place of the previous ones. */
    fun setSections(newSections: List<MyTargetSection>) {
        sections.clear()
        sections.addAll(newSections)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = sections.sumOf { 1 + it.banners.size }

    /**
     * The section itself for its title row, otherwise the banner of that row (wrapped with the id
     * of its section).
     */
    override fun getItem(position: Int): Any {
        var rest = position
        for (section in sections) {
            if (rest == 0) {
                return section
            }
            rest--
            if (rest < section.banners.size) {
                return AppWallBanner(section.banners[rest], section.sectionId)
            }
            rest -= section.banners.size
        }
        throw IndexOutOfBoundsException("No app wall row at $position of $count")
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int =
        if (getItem(position) is MyTargetSection) VIEW_TYPE_SECTION else VIEW_TYPE_BANNER

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val isSection = item is MyTargetSection
        val view = convertView ?: LayoutInflater.from(context).inflate(
            if (isSection) getSectionItemLayoutRes() else getBannerItemLayoutRes(), parent, false
        )
        val title = view.findViewById<TextView>(R.id.title)
        if (item is MyTargetSection) {
            title.text = item.title
            view.findViewById<ImageView>(R.id.icon).setImageResource(getIconRes())
        } else {
            title.text = (item as AppWallBanner).appwallBanner.title
        }
        return view
    }

    private companion object {
        const val VIEW_TYPE_SECTION = 0
        const val VIEW_TYPE_BANNER = 1
    }
}
