/*
 * Reuses the new-filter screen to edit an existing filter. It swaps in an edit presenter built
 * from the fragment arguments and changes the title and menu. Updates go through a progress dialog
 * whose result returns to this fragment. A successful result is copied to the host activity's
 * result before the base handling runs.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.UpdateFilterProgress
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterPresenter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import androidx.core.os.bundleOf

@LogConfig(logTag = "EditFilterFragment", logLevel = Level.D)
class EditFilterFragment : NewFilterFragment(), EditFilterPresenter.View {

    /**
     * Both arguments must be present, otherwise IllegalArgumentException is thrown. newInstance
     * supplies them under the same keys. The presenter then initialises from the full arguments
     * and any saved state.
     */
    override fun initPresenter(savedInstanceState: Bundle?) {
        presenter = presenterFactory.createEditFilterPresenter(
            this, requireArguments().getString("account_name") ?: throw IllegalArgumentException("Account is required"),
            requireArguments().getString("filter_id") ?: throw java.lang.IllegalArgumentException("Filter id is required")
        )
        presenter.init(requireArguments(), savedInstanceState)
    }

    override fun getTitleResId(): Int {
        return R.string.edit_filter
    }

    /**
     * Targets this fragment with FILTER_ADDED_SUCCESS so that the dialog's outcome comes back
     * through handleRequestResult.
     */
    override fun updateFilterView(account: String, fromEmails: List<String>, folderId: Long, markAsRead: Boolean, applyToInbox: Boolean, filterId: String) {
        with(UpdateFilterProgress.newInstance(account, buildFilterParameters(fromEmails, folderId, markAsRead,
            applyToInbox), filterId)) {
            setTargetWithCode(this@EditFilterFragment,
                RequestCode.FILTER_ADDED_SUCCESS)
            show(this@EditFilterFragment.parentFragmentManager, "progress_dialog")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(toolbarManager.configuration.filterEditMenu, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only a successful filter update that carries data is forwarded to the activity. The base
     * class still handles every result.
     */
    override fun handleRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.FILTER_ADDED_SUCCESS && data != null) {
            requireActivity().setResult(Activity.RESULT_OK, data)
        }
        super.handleRequestResult(requestCode, resultCode, data)
    }

    companion object {

        /**
         * The keys here must match the ones initPresenter reads.
         */
        @JvmStatic
        fun newInstance(filterId: String, accountName: String): Fragment = EditFilterFragment().apply {
            arguments = bundleOf(
                "filter_id" to filterId,
                "account_name" to accountName
            )
        }
    }
}
