/*
 * Shows a dialog where the user picks a transaction category or a label, and reports the pick as
 * an activity result. onCreateDialog checks two mailbox features and hands both flags to
 * createAdapter. createAdapter builds one flat list of title and category rows from the current
 * configuration. The adapter uses each item's type to choose a layout, and the view holder sends
 * row taps back to the callback made in createAdapter. That callback passes RESULT_OK to
 * sendResult, with the chosen category stored under "selected_category".
 */
package ru.pelraro.ui.fragments.mailbox.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.search.common.extension.getString
import ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog.AdapterItem.CategoryItem
import ru.pelraro.ui.fragments.mailbox.dialog.CategoriesAndLabelsDialog.AdapterItem.TitleItem
import ru.pelraro.uikit.dialog.AlertDialog
import ru.pelraro.utils.resolveColorAttr
import javax.inject.Inject

@AndroidEntryPoint
class CategoriesAndLabelsDialog : Hilt_CategoriesAndLabelsDialog() {

    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Keyed by Int and kept in insertion order; onDestroyView empties it.
     */
    private val views: MutableMap<Int, View> = linkedMapOf()

    /**
     * The header rows are added only when both sections are shown. With both flags on, the list is
     * [title, categories…, title, labels…]; with only labels on, it holds just the labels. With
     * both flags off, the list is empty and the dialog shows no rows.
     */
    private fun createAdapter(shouldDisplayCategories: Boolean, shouldDisplayLabels: Boolean): CategoriesAndLabelsAdapter {
        val items: MutableList<AdapterItem> = mutableListOf()
        val config = configurationRepository.getConfiguration()

        if (shouldDisplayCategories) {
            if (shouldDisplayLabels) {
                items.add(TitleItem(R.string.advanced_search_transaction_category))
            }

            // The full categoryList is used when preload is enabled or labels are also shown.
            // Otherwise transactionCategories is used. For example, categories alone with preload
            // off gives transactionCategories.
            val categoryList = if (config.isPreloadEnabled || shouldDisplayLabels) config.categoryList else config.transactionCategories
            for (category in categoryList) {
                // A category with no transactionInfo is skipped, because the row takes its icon,
                // color and title from that info.
                category.transactionInfo?.let { info ->
                    items.add(createCategoryItem(category, info))
                }
            }
        }

        if (shouldDisplayLabels) {
            if (shouldDisplayCategories) {
                items.add(TitleItem(R.string.advanced_search_label))
            }

            // Labels are read from recentTransactionCategories and follow the same skip rule as
            // categories.
            for (label in config.recentTransactionCategories) {
                label.transactionInfo?.let { info ->
                    items.add(createCategoryItem(label, info))
                }
            }
        }

        // Each tap on a category row ends up here, so the result always carries the category
        // object of the tapped item.
        return CategoriesAndLabelsAdapter(items) { clickedItem ->
            sendResult(Activity.RESULT_OK, Intent().apply {
                putExtra("selected_category", clickedItem.category)
            })
        }
    }

    private fun createCategoryItem(
        category: MailItemTransactionCategory,
        info: MailItemTransactionCategory.TransactionInfo
    ): CategoryItem {
        // The icon color is resolved against the activity's theme, so this needs an attached
        // fragment; requireActivity throws otherwise.
        val context = requireActivity()
        return CategoryItem(
            iconColor = context.resolveColorAttr(info.iconAttrRes),
            titleResId = info.titleRes,
            category = category,
            drawableResId = info.drawableRes
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mailboxContext = dataManager.getMailboxContext()
        val shouldDisplayCategories = mailboxContext.hasFeatures(
            MailFeature.transactionCategory,
            requireContext()
        )
        val shouldDisplayLabels = mailboxContext.hasFeatures(
            MailFeature.labelsSearch,
            requireContext()
        )
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView((LayoutInflater.from(requireContext()).inflate(R.layout.categories_recycler, null) as RecyclerView)
            .apply {
                adapter = createAdapter(shouldDisplayCategories, shouldDisplayLabels)
            }
        )
        // If neither feature is on, no branch matches and the dialog has no title.
        when {
            shouldDisplayCategories && shouldDisplayLabels -> {
                builder.setTitle(R.string.advanced_search_category_or_label)
            }
            shouldDisplayCategories -> {
                builder.setTitle(R.string.advanced_search_transaction_category)
            }
            shouldDisplayLabels -> {
                builder.setTitle(R.string.advanced_search_label)
            }
        }
        // The Cancel button uses a shared listener instance, which closes the dialog through
        // onCancelClick.
        builder.setNegativeButton(com.vk.qr.R.string.cancel, CategoriesAndLabelsDialogClickListener.INSTANCE)

        return builder
            .create()
            .dialog
    }

    /**
     * After super.onDestroyView, the map is cleared so it keeps no views from the destroyed
     * layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        views.clear()
    }

    /**
     * The type given to each item is what getItemViewType returns. It must match one of the cases
     * in onCreateViewHolder.
     */
    internal sealed class AdapterItem(val type: Int) {
        data class CategoryItem(
            val iconColor: Int,
            @StringRes val titleResId: Int,
            @DrawableRes val drawableResId: Int,
            val category: MailItemTransactionCategory
        ): AdapterItem(VIEW_TYPE_CATEGORY)

        data class TitleItem(
            @StringRes val titleId: Int
        ): AdapterItem(VIEW_TYPE_TITLE)

        companion object {
            const val VIEW_TYPE_CATEGORY = 0
            const val VIEW_TYPE_TITLE = 1
        }
    }

    internal class CategoriesAndLabelsAdapter(
        private val items: List<AdapterItem>,
        val onItemClickListener: (CategoryItem) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }

        /**
         * Each cast matches the holder, because the holder was created from the view type of the
         * item at this same position.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is TitlesViewHolder -> holder.bind(items[position] as TitleItem)
                is CategoriesAndLabelsViewHolder -> holder.bind(items[position] as CategoryItem)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            val inflater = LayoutInflater.from(context)
            // Any view type other than the two constants throws IllegalArgumentException.
            return when (viewType) {
                AdapterItem.VIEW_TYPE_CATEGORY -> {
                    CategoriesAndLabelsViewHolder(inflater.inflate(R.layout.category_and_label_list_item, parent, false)) { item ->
                        onItemClickListener(item)
                    }
                }
                AdapterItem.VIEW_TYPE_TITLE -> {
                    TitlesViewHolder(inflater.inflate(R.layout.category_title_list_item, parent, false))
                }
                else -> throw IllegalArgumentException("wrong view type")
            }
        }

        private class TitlesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val titleView: TextView = view.findViewById(R.id.category_title)

            fun bind(item: TitleItem) {
                titleView.setText(item.titleId)
            }
        }

        /**
         * The click callback is fixed when the holder is created, while the item changes on every
         * bind.
         */
        internal class CategoriesAndLabelsViewHolder(
            itemView: View,
            private val onItemClickListener: (CategoryItem) -> Unit
        ) : RecyclerView.ViewHolder(itemView) {
            private val iconView: ImageView = itemView.findViewById(R.id.category_icon)
            private val nameView: TextView = itemView.findViewById(R.id.category_name)

            fun bind(item: CategoryItem) {
                iconView.setImageResource(item.drawableResId)
                iconView.imageTintList = ColorStateList.valueOf(item.iconColor)
                // The tag holds the resolved title text, so the icon view carries a readable
                // string for its row.
                iconView.tag = iconView.getString(item.titleResId)
                nameView.setText(item.titleResId)
                // A new listener is set on each bind, so a recycled row reports the item it shows
                // now and not one it showed before.
                itemView.setOnClickListener(CategoryItemClickListener(this, item))
            }

            /**
             * The listener set in bind calls this with the holder and item it captured; the
             * clicked view is not used.
             */
            companion object {
                /** Entry point of the Java row listener class: reports the row's item. */
                @JvmStatic
                fun onItemClick(holder: CategoriesAndLabelsViewHolder, item: CategoryItem, view: View) =
                    holder.onItemClickListener(item)
            }
        }
    }

    companion object {
        fun newInstance() = CategoriesAndLabelsDialog()

        /** Entry point of the Java listener class of the cancel button: it closes the dialog. */
        @JvmStatic
        fun onCancelClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    abstract class OnItemClickListener {

    }
}
