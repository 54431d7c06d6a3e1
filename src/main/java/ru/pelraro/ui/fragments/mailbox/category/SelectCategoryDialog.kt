/*
 * Hosts the category picker as a dialog fragment that also serves as the presenter's view.
 * newInstance packs the header info, view type and current category into arguments. onCreate reads
 * them back and builds the presenter, and onCreateDialog builds the adapter and wires list clicks
 * and the cancel button to the presenter. The presenter then calls showCategories to fill the
 * list. It calls showConfirmation or returnSelectedCategory to close this dialog and send a result
 * to the caller.
 */
package ru.pelraro.ui.fragments.mailbox.category

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.my.mail.R
import ru.pelraro.config.Configuration.CategoryChangeBehavior.ViewType
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory
import ru.pelraro.logic.converter.CategoryViewModelConverter
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter.Section
import ru.pelraro.uikit.dialog.AlertDialog
import java.io.Serializable

class SelectCategoryDialog : ResultReceiverDialog(), SelectCategoryPresenter.View {
    private lateinit var mSelectCategoryPresenter: SelectCategoryPresenter
    private lateinit var mSectionedListAdapter: SectionedListAdapter
    private lateinit var viewType: ViewType
    private lateinit var headerInfo: HeaderInfo
    /**
     * Cleared in onDestroyView so cached views do not outlive the dialog's view.
     */
    val viewCache = mutableMapOf<Int, View>()

    override fun showConfirmation(toConfirm: MailItemTransactionCategory?) {
        // Closes this picker first, then opens the confirmation dialog aimed at the same target
        // fragment. It still sends this picker's own result with code 8500, carrying the category
        // to confirm, which may be null.
        dismissAllowingStateLoss()
        val dialog = ConfirmSelectCategoryDialog.newInstance(headerInfo, toConfirm, viewType)
        dialog.setTargetWithCode(targetFragment, RequestCode.CHANGE_CATEGORY_WITH_FILTER)
        dialog.show(fragmentManager!!, "confirm")
        sendResult(8500, createResultIntent(toConfirm))
    }

    /**
     * Needs mSectionedListAdapter, which is assigned only in onCreateDialog, so the presenter must
     * call this after the dialog is built.
     */
    override fun showCategories(categories: Map<SelectCategoryPresenter.View.ViewModel.Type, List<SelectCategoryPresenter.View.ViewModel>>) {
        val metaThreadCategories = categories[SelectCategoryPresenter.View.ViewModel.Type.METATHREAD].orEmpty()
        val hasMetaThreads = metaThreadCategories.isNotEmpty()
        // The metathread section is added only when that type has entries; a missing key counts as
        // empty.
        if (hasMetaThreads) {
            mSectionedListAdapter.addSection(Section(CategorySection(context, metaThreadCategories)))
        }
        // The transaction section's second Section argument is true only when a metathread section
        // was added above it, while the no-category section always passes true. Sections appear in
        // the order they are added.
        mSectionedListAdapter.addSection(Section(CategorySection(context, categories[SelectCategoryPresenter.View.ViewModel.Type.TRANSACTION]), !metaThreadCategories.isEmpty()))
        mSectionedListAdapter.addSection(Section(CategorySection(context, categories[SelectCategoryPresenter.View.ViewModel.Type.NO_CATEGORY]), true))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = context
        // Falls back to EmptyCategoryChangeReporter when the fragment has no context, since
        // CategoryChangedReporter needs one to build messages.
        val listener = if (context != null) {
            CategoryChangedReporter(context)
        } else {
            EmptyCategoryChangeReporter()
        }
        arguments?.let {
            viewType = it.getSerializable(ARG_VIEW_TYPE) as ViewType

            headerInfo = it.getSerializable(ARG_HEADER_INFO) as HeaderInfo
        }
        mSelectCategoryPresenter = SelectCategoryPresenterImpl(this, context, headerInfo, ConfigurationRepository.from(context).configuration, viewType, listener)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity!!
        // The adapter must exist before the presenter can call showCategories. The current
        // category from the arguments is passed on next and skipped if it is absent or not a
        // ViewModel.
        mSectionedListAdapter = createAdapter(activity)
        (arguments?.getSerializable(ARG_CURRENT_CATEGORY) as? SelectCategoryPresenter.View.ViewModel)?.let(mSelectCategoryPresenter::setCurrentCategory)
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.SelectCategoryDialog).apply {
            setTitle(R.string.mail_category)
            setAdapter(mSectionedListAdapter, null)
            setCancelable(true)
            setNegativeButton(com.vk.qr.R.string.cancel) { _, _ -> mSelectCategoryPresenter.onCancelled() }
        }
        val dialog = builder.create()
        dialog.listView.divider = null
        dialog.listView.selector = ColorDrawable(Color.TRANSPARENT)
        // Each row click passes the adapter item at that position to the presenter, cast to
        // ViewModel.
        dialog.listView.setOnItemClickListener { _, _, position, _ ->
            mSelectCategoryPresenter.onCategorySelected(mSectionedListAdapter.getItem(position) as SelectCategoryPresenter.View.ViewModel)
        }
        return dialog.dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Both cancel requests and dismissal report onDismissed to the presenter; only the negative
     * button calls onCancelled.
     */
    override fun onCancelRequested() {
        mSelectCategoryPresenter.onDismissed()
    }

    override fun returnSelectedCategory(selectedCategory: MetaThreadCategory?) {
        // Dismisses without state checks, then sends code -1 with the chosen metathread category,
        // which may be null.
        dismissAllowingStateLoss()
        sendResult(-1, createResultIntent(selectedCategory))
    }

    private fun createResultIntent(selectedCategory: Serializable?): Intent {
        return Intent().putExtra(EXTRA_SELECTED_CATEGORY, selectedCategory)
    }

    override fun onDialogDismissed() {
        mSelectCategoryPresenter.onDismissed()
    }

    private fun createAdapter(context: Context): SectionedListAdapter = CategoriesSectionedAdapter(context)

    companion object {
        private const val ARG_VIEW_TYPE = "view_type"
        private const val ARG_HEADER_INFO = "header_info"
        private const val ARG_CURRENT_CATEGORY = "hig_cat"
        private const val EXTRA_SELECTED_CATEGORY = "extra_selected_category"

        @JvmStatic
        fun newInstance(headerInfo: HeaderInfo, context: Context, type: ViewType): SelectCategoryDialog {
            val args = Bundle()
            // The header info is converted to the view model stored as the current category, which
            // onCreateDialog reads back.
            val spinnerInfo = CategoryViewModelConverter.convert(headerInfo, context)
            args.putSerializable(ARG_CURRENT_CATEGORY, spinnerInfo)
            args.putSerializable(ARG_HEADER_INFO, headerInfo)
            args.putSerializable(ARG_VIEW_TYPE, type)
            return SelectCategoryDialog().apply {
                markCancelAfterConfigChange(args)
                arguments = args
            }
        }
    }
}
