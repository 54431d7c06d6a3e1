/*
 * Shows a registration tab for child accounts that displays either a no-parent card or the form,
 * depending on the state its view model pushes. onCreate obtains the view model, and onViewCreated
 * looks up the views before asking for a refresh, so the state callbacks find the cards already
 * set. Validation adds a birthday check on top of the base class checks. The login button replaces
 * the screen with a parent-choice fragment inside the registration activity.
 */
package ru.pelraro.ui.fragments.regtabs.childtab

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.march.viewmodel.obtainViewModel
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.registration.ui.Checkable
import ru.pelraro.registration.ui.ValueChecker
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment
import ru.pelraro.ui.fragments.mailbox.newmail.MinBirthdayValidator
import ru.pelraro.ui.fragments.regtabs.TabsRegContract
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceFragment
import ru.pelraro.ui.registration.MailRuRegistrationActivity
import ru.pelraro.widget.RegViewInterface

class TabChildRegFragment : RegistrationLibverifyFragment(), TabsRegContract.ViewPagerTab,
    TabChildRegViewModel.View {

    private var viewPagerHost: TabsRegContract.ViewPagerHost? = null
    private var viewModel: TabChildRegViewModel? = null

    private var noParentCard: ViewGroup? = null
    private var parentInfoCard: ViewGroup? = null
    private var regContainer: ViewGroup? = null

    private var regBirth: RegViewInterface? = null
    private var birthCheckable: Checkable<Long>? = null

    override fun getLayoutId() = R.layout.leeloo_child_reg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = obtainViewModel(this, TabChildRegViewModel::class.java, this)
    }

    override fun onViewCreated(view: View, saveInstanceState: Bundle?) {
        super.onViewCreated(view, saveInstanceState)
        initViews(view)
        // Runs after initViews so the cards and container are found before the resulting state
        // reaches showNoParentCard or showParentInfo.
        viewModel?.refreshParentState()
    }

    override fun showNoParentCard() {
        regContainer?.visibility = View.GONE
        parentInfoCard?.visibility = View.GONE
        noParentCard?.visibility = View.VISIBLE
    }

    /**
     * The parent value is not displayed here, since only visibility changes.
     */
    override fun showParentInfo(parent: String) {
        regContainer?.visibility = View.VISIBLE
        parentInfoCard?.visibility = View.VISIBLE
        noParentCard?.visibility = View.GONE
    }

    override fun fillFields(data: SocialAuthKnownFields.KnownFieldValues) {
        applyKnownFieldValues(data)
    }

    override fun getAgreementUrl(): String {
        val folderUrl = ConfigurationRepository.from(requireContext()).configuration.regFlowConfig.childEulaUrl
        val defaultEula = getString(R.string.reg_child_eula)
        // Falls back to the bundled reg_child_eula string when the configured child EULA URL is
        // null or empty.
        return if (TextUtils.isEmpty(folderUrl)) defaultEula else folderUrl
    }

    override fun hideErrorViews() {
        super.hideErrorViews()
        regBirth?.setErrorVisible(false)
    }

    override fun isAccountDataValid(): Boolean {
        // Starts from the base result and can only lower it, so a failed birthday check makes the
        // form invalid while still showing its own error.
        var isValid = super.isAccountDataValid()
        birthCheckable?.let { validator ->
            if(validator.checkValue()) regBirth?.setErrorVisible(false)
            else {
                regBirth?.setErrorVisible(true)
                isValid = false
            }
        }
        return isValid
    }

    @Suppress("UNCHECKED_CAST")
    private fun initViews(view: View) {
        viewPagerHost = TabsRegContract.registerWithHost(this)
        noParentCard = view.findViewById(R.id.no_parent_card)
        parentInfoCard = view.findViewById(R.id.parent_info_card)
        regContainer = view.findViewById(R.id.reg_container)
        // These casts are nullable, so a missing view leaves the field null, and the birthday
        // error and check calls are then skipped.
        regBirth = view.findViewById<View>(R.id.reg_birth) as RegViewInterface?
        birthCheckable = view.findViewById<View>(R.id.h) as Checkable<Long>?
        view.findViewById<Button>(R.id.login)?.setOnClickListener {
            onNavigationClick(this, it)
        }
        // The checker is wrapped around MinBirthdayValidator with 14L and is attached only if the
        // birthday view was found.
        birthCheckable?.setValueChecker(ValueChecker(MinBirthdayValidator(14L), this))
    }

    private fun onLoginAction() {
        (activity as? MailRuRegistrationActivity)?.replaceFragment(ParentChoiceFragment())
    }

    companion object  {
        /** The login button's click, under the name that TabChildRegClickListener calls. */
        @JvmStatic
        fun onNavigationClick(fragment: TabChildRegFragment, view: View) {
            fragment.onLoginAction()
        }

        /**
         * The arguments carry the tab position and tag through TabsRegContract, and also set
         * need_toolbar and need_social_reg to false.
         */
        fun newInstance(tabPosition: Int, tabTypeTag: String) = TabChildRegFragment().apply {
            arguments = TabsRegContract.createArguments(tabPosition, tabTypeTag).apply {
                putBoolean("need_toolbar", false)
                putBoolean("need_social_reg", false)
            }
        }
    }
}
