/*
 * Screen listing personal data processing choices per mailbox profile. Its list joins an
 * explanation header, the per-profile rows from PersonalDataProcessingSettingsAdapter and a footer
 * with the privacy policy button. The adapter is built in onCreateView and the presenter in
 * onViewCreated; row toggles and the policy button are passed to the presenter. The presenter
 * calls back through View to show profiles, show or hide a blocking progress dialog, report
 * errors, or open a link.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.ui.dialogs.SimpleProgressDialog
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore
import ru.pelraro.uikit.adapter.OneViewAdapter
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.utils.safeutils.PackageManagerUtil

class PersonalDataProcessingFragment : AbstractAccessFragmentCore(),
    PersonalDataProcessingSettingsAdapter.OnItemToggleListener,
    PersonalDataProcessingPresenter.View {

    private val viewCache = mutableMapOf<Int, View>()

    private lateinit var settingsAdapter: PersonalDataProcessingSettingsAdapter
    private lateinit var presenter: PersonalDataProcessingPresenter

    private fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.personal_data_processing, null)

        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        settingsAdapter = PersonalDataProcessingSettingsAdapter()
        // ConcatAdapter shows the three adapters in order, so the header and footer scroll with
        // the rows.
        recyclerView.adapter = ConcatAdapter(
            OneViewAdapter(R.layout.pref_explain_message),
            settingsAdapter,
            OneViewAdapter(R.layout.pref_privacy_settings_btn_container) { container ->
                container.findViewById<View>(R.id.open_private_policy_btn)
                    .setOnClickListener { onPolicyClick(this, it) }
            }
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created before the toggle listener is set, so it is already initialized
        // when the first toggle reaches it.
        presenter = presenterFactory.createPersonalDataProcessingPresenter(this)
        settingsAdapter.setOnItemToggleListener(this)
    }

    /**
     * Rows are replaced by the list the presenter sends; the header and footer are unaffected.
     */
    override fun showProfiles(profiles: List<PersonalDataProcessingInfo>) {
        settingsAdapter.submitProfiles(profiles)
    }

    /**
     * Argument order here is (isChecked, profile), while the interactor takes the profile first.
     */
    override fun onAgreementToggled(isChecked: Boolean, profile: MailboxProfile) {
        presenter.syncPersonalDataProfile(isChecked, profile)
    }

    override fun onProcessingToggled(isChecked: Boolean, profile: MailboxProfile) {
        presenter.requestSendReceiveNewsLetters(isChecked, profile)
    }

    /**
     * The dialog cannot be cancelled, so the user waits until hideLoading dismisses it; it is
     * added to the activity's fragment manager under a fixed tag.
     */
    override fun showLoading() {
        SimpleProgressDialog()
            .apply { isCancelable = false }
            .show(requireActivity().supportFragmentManager, TAG_LOADING_PROGRESS_DIALOG)
    }

    override fun showError() {
        AbstractErrorReporter.getInstance(requireContext())
            .createBuilder()
            .withMessageRes(R.string.operation_unsuccess)
            .show()
    }

    /**
     * Found by the same tag as in showLoading; if none is shown, nothing happens.
     */
    override fun hideLoading() {
        val fragment = requireActivity()
            .supportFragmentManager
            .findFragmentByTag(TAG_LOADING_PROGRESS_DIALOG)
        // dismissAllowingStateLoss avoids an exception if state was already saved.
        if (fragment is SimpleProgressDialog) {
            (fragment as DialogFragment).dismissAllowingStateLoss()
        }
    }

    override fun openUrl(url: String) {
        val openPolicyIntent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }

        // Checks that some activity handles the intent before starting it; withDefault(null)
        // counts a failed lookup as no browser.
        val hasBrowser =
            PackageManagerUtil.from(requireContext().applicationContext)
                .resolveActivity(openPolicyIntent)
                .withDefault(null)
                .result != null

        // Without a handler the user gets an error message instead of an
        // ActivityNotFoundException.
        if (!hasBrowser) {
            AbstractErrorReporter.getInstance(requireContext())
                .createBuilder()
                .withMessageRes(R.string.no_browser_to_open_link)
                .show()
        } else {
            startActivity(openPolicyIntent)
        }
    }

    companion object {
        private const val TAG_LOADING_PROGRESS_DIALOG = "tag_loading_progress_dialog"

        /** The privacy policy button's click, under the name that PrivacyPolicyClickListener calls. */
        @JvmStatic
        fun onPolicyClick(fragment: PersonalDataProcessingFragment, view: View) {
            // presenter is lateinit, so this throws if the button is clicked before onViewCreated.
            fragment.presenter.openPrivacyPolicy()
        }
    }
}
