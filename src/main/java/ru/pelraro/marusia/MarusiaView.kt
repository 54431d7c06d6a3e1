/*
 * Presents the Marusia entry in an activity's account settings and carries out the presenter's
 * commands there. The presenter is built in the constructor, while the settings section exists
 * only after attachSectionHolder. Until then, showSection and hideSection do nothing. The progress
 * dialog lives in the activity's fragment manager under a fixed tag, so a dialog already added
 * there can be found again and reused.
 */
package ru.pelraro.marusia

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.my.mail.R

import ru.pelraro.portal.kit.PortalKitHelper
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.dialogs.CircleProgressDialogFragment
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.util.reporter.AppReporter

class MarusiaView(
    private val activity: FragmentActivity,
    presenterFactory: PresenterFactory
) : MarusiaPresenter.View {

    private var sectionHolder: SectionHolder? = null
    private var accountSettingsSection: AccountSettingsSection? = null
    private var progressDialog: DialogFragment? = null

    /**
     * The presenter subscribes during construction, so state posted before attachSectionHolder
     * runs is not applied to any section.
     */
    private val presenter = presenterFactory.createMarusiaPresenter(this)

    override fun showError(msg: Int) {
        AppReporter.getErrorReporter(activity).createBuilder().withMessageRes(msg).show()
    }

    override fun showSection() {
        // With no section attached yet, the call is dropped.
        val section = accountSettingsSection ?: return
        sectionHolder?.showSection(section)
    }

    override fun hideSection() {
        val section = accountSettingsSection ?: return
        sectionHolder?.hideSection(section)
    }

    override fun openMarusia() {
        val serviceId = activity.getString(R.string.marusia_module_adapter_id)
        PortalKitHelper.openModule(activity, serviceId)
    }

    fun attachSectionHolder(sectionHolder: SectionHolder) {
        // A dialog already added under the tag is reused instead of a second one being created.
        if (progressDialog == null) {
            progressDialog = activity.supportFragmentManager.findFragmentByTag(
                PROGRESS_DIALOG_TAG
            ) as? DialogFragment
        }
        this.sectionHolder = sectionHolder
        val optionItemInfo = OptionItemInfoFactoryCreator.create(activity)
            .createMarusiaItem(this::handleClick)
        val section = AccountSettingsSection(activity, listOf(optionItemInfo))
        this.accountSettingsSection = section
        sectionHolder.addSection(section)
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            val fragment = progressDialog ?: CircleProgressDialogFragment().also { progressDialog = it }
            // Skips the add when this dialog is already in the fragment manager.
            if (!fragment.isAdded) {
                activity.supportFragmentManager
                    .beginTransaction()
                    .add(fragment, PROGRESS_DIALOG_TAG)
                    .commit()
            }
        } else {
            // If no dialog was ever created or found, nothing happens.
            progressDialog?.dismiss()
        }
    }

    private fun handleClick() {
        presenter.onClick()
    }

    companion object {
        private const val PROGRESS_DIALOG_TAG = "progress_dialog_tag"
    }
}
