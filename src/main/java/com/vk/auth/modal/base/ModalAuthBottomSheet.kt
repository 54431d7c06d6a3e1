/*
 * Shows a modal bottom sheet that asks the user to confirm a sign-in, with a continue button,
 * avatar, masked phone, a list of info scopes and legal terms. onAttach records the funnel screen,
 * then onCreateDialog inflates the layout, binds every view and builds the terms text and the
 * scopes list. It then creates the presenter through the subclass hook and hands it initData. The
 * continue button goes to presenter.onAllowAuth, and the presenter calls back into renderState
 * with Loading or Normal. Subclasses supply the title, presenter, initial data and attention-view
 * handling.
 */
package com.vk.auth.modal.base

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pnikosis.materialishprogress.ProgressWheel
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.terms.TermsControllerNew
import com.vk.auth.terms.TermsPresenter
import com.vk.auth.ui.VkAuthToolbar
import com.vk.auth.ui.consent.VkConsentScreenBottomSheetFragment
import com.vk.auth.utils.VkConnectToolbarUtils
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setInvisible
import com.vk.core.extensions.setTextOrHide
import com.vk.core.extensions.setVisible
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.registration.funnels.RegistrationFunnelHost
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.bridges.superappLinksBridge

abstract class ModalAuthBottomSheet<P : ModalAuthContract.Presenter<*>> : ModalBottomSheet(), ModalAuthContract.View, RegistrationFunnelHost {

    /**
     * Terms start confirmed. Each link is looked up in the sign-up model by the device locale's
     * country code and opened through the links bridge. requireContext means a click only works
     * while the fragment is attached.
     */
    var termPresenter: TermsPresenter = object : TermsPresenter {

        override var termsAreConfirmed: Boolean = true

        override fun onPrivacyLinkCLick() {
            val link = AuthLibBridge.getSignUpModel().getPrivacyLink(java.util.Locale.getDefault().country)
            val url = Uri.parse(link)
            superappLinksBridge.openUri(requireContext(), url)
        }

        override fun onTermsLinkClick() {
            val link = AuthLibBridge.getSignUpModel().getTermsLink(java.util.Locale.getDefault().country)
            val url = Uri.parse(link)
            superappLinksBridge.openUri(requireContext(), url)
        }
    }

    private lateinit var toolbar: VkAuthToolbar
    private lateinit var avatarView: VKPlaceholderView
    private lateinit var btnTitle: TextView
    private lateinit var btnSubtitle: TextView
    private lateinit var legalNotes: TextView
    private lateinit var termsMore: LinearLayout
    private lateinit var button: ConstraintLayout
    private lateinit var progressWheel: ProgressWheel
    private lateinit var scopesList: RecyclerView
    protected lateinit var attentionView: ConstraintLayout
    protected lateinit var attentionViewText: TextView

    /**
     * Assigned only in onCreateDialog. The click listener, renderState and onDestroy all expect
     * that assignment to have happened first.
     */
    private lateinit var presenter: ModalAuthContract.Presenter<*>

    /**
     * These three fields are built in onCreateDialog and used by renderState to load and show the
     * user's avatar. The avatar gets a thin border whose colour is resolved from the sheet's
     * theme.
     */
    private lateinit var endIconImageParams: VKImageController.ImageParams
    private lateinit var avatarController: VKImageController<out View>
    private lateinit var scopesAdapter: InfoScopeAdapter

    /**
     * Open so subclasses can report a different funnel event. It runs from onAttach, before the
     * base attach logic.
     */
    protected open fun trackScreenStart() {
        RegistrationFunnelsTracker.onScreenProceed(null, eventScreen)
    }

    override fun getTheme(): Int = R.style.VkIdBModalBottomSheetTheme

    @StringRes
    abstract fun titleRes(): Int

    abstract fun createPresenter(context: Context, view: ModalAuthContract.View): P

    abstract val initData: ModalAuthInfo

    abstract fun showAttentionView(domain: String?)

    override fun onAttach(context: Context) {
        trackScreenStart()
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The layout is inflated through a ContextThemeWrapper carrying this sheet's theme. That
        // way theme attributes such as vk_image_border and vk_text_subhead resolve against
        // VkIdBModalBottomSheetTheme. There is no parent and no attaching at this point.
        val root = LayoutInflater.from(
            ContextThemeWrapper(requireContext(), theme),
        ).inflate(R.layout.vk_fragment_qr_auth, null, false)

        // The custom view is registered before the super call at the end of this method returns
        // the dialog.
        setCustomView(root, true)

        endIconImageParams = VKImageController.ImageParams(
            shouldPreload = true,
            strokeWidth = 0.5f,
            strokeColor = root.context.resolveColor(R.attr.vk_image_border),
        )
        avatarController = superappImage.factory.create(root.context)

        toolbar = root.findViewById(R.id.toolbar)

        btnTitle = root.findViewById(R.id.qr_login_btn_first_line)
        btnSubtitle = root.findViewById(R.id.qr_login_btn_second_line)
        val title = root.findViewById<TextView>(R.id.title)
        title.text = getString(titleRes())
        attentionView = root.findViewById(R.id.modal_auth_attention_view)
        attentionViewText = root.findViewById(R.id.vk_modal_auth_text)

        val infoScopeList = root.findViewById<RecyclerView>(R.id.consent_items)

        avatarView = root.findViewById(R.id.qr_btn_end_icon)
        legalNotes = root.findViewById(R.id.vk_terms)
        termsMore = root.findViewById(R.id.vk_terms_more)
        button = root.findViewById(R.id.qr_login_btn_content)
        progressWheel = root.findViewById(R.id.qr_btn_progress_wheel)

        // The expanded terms block stays hidden. The controller writes the legal notes into
        // legalNotes, using the same continue text as the button label and the subhead colour for
        // links.
        termsMore.setGone()
        TermsControllerNew(
            presenter = termPresenter,
            legalNotesView = legalNotes,
            buttonText = getString(R.string.vk_auth_account_continue),
            linksColor = requireContext().resolveColor(R.attr.vk_text_subhead)
        ).apply {
            updateText(getString(R.string.vk_auth_account_continue))
        }

        toolbar.setPicture(
            picture = VkConnectToolbarUtils.getToolbarPicture(context = requireContext()),
        )

        // The scopes list runs vertically and is not reversed. Its adapter is kept in a field so
        // renderState can push new cells or lock them.
        scopesList = infoScopeList
        scopesAdapter = InfoScopeAdapter()
        scopesList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        scopesList.adapter = scopesAdapter
        scopesList.isVisible = true

        // The presenter is created only after every view field is assigned. So any renderState
        // call caused by initData finds all views ready.
        presenter = createPresenter(requireContext(), view = this)
        presenter.initData(initData)

        button.setOnClickListener {
            presenter.onAllowAuth()
        }

        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDestroy() {
        // The presenter is told to tear down after the fragment's own destroy has run.
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun closeModal() {
        hide()
    }

    override fun onLocationClick(ipAddress: String, locationName: String, mapUrl: String, authId: String) {
        // The map sheet's boolean is true only when this screen reports the QR confirmation event.
        ModalMapBottomSheet.getInstance(ipAddress, locationName, mapUrl, eventScreen == SchemeStatSak.EventScreen.QR_CODE_ASK_CONFIRM, authId)
            .show(requireActivity().supportFragmentManager, "qr_map_bottom_sheet")
    }

    override fun onServiceDataClick() {
        val data = initData
        // error throws IllegalStateException when the init data carries no consent screen info.
        // The consent sheet then never opens.
        val consentScreenInfo = data.scopeScreenInfo ?: error("Modal Auth: ConsentScreenInfo must not be null")
        VkConsentScreenBottomSheetFragment.newInstance(consentScreenInfo, data.userAvatar)
            .show(requireActivity().supportFragmentManager, "consentFragment")
    }

    /**
     * Normal fills in the content. If userName is null or empty the button reads plain continue,
     * otherwise it reads continue as that name. The phone has its asterisks reformatted before
     * display. The progress wheel is hidden and the avatar view takes its place. Loading shows the
     * wheel instead and locks the current scopes.
     */
    override fun renderState(state: ModalAuthContract.State) {
        when (state) {
            is ModalAuthContract.State.Normal -> {
                scopesAdapter.updateScopes(state.infoCells)

                btnTitle.text = if (!state.userName.isNullOrEmpty()) {
                    getString(R.string.vk_auth_account_continue_as, state.userName)
                } else {
                    getString(R.string.vk_auth_account_continue)
                }

                btnSubtitle.setTextOrHide(VkPhoneFormatUtils.replacePhoneAsterisks(state.userPhone))

                avatarController.load(state.userAvatar, endIconImageParams)

                progressWheel.setInvisible()

                // The placeholder is swapped for the image controller's view, which is then made
                // visible.
                avatarView.replaceWith(avatarController.view)
                avatarController.view.setVisible()

                showAttentionView(state.serviceDomain)
            }

            is ModalAuthContract.State.Loading -> {
                // Making the avatar invisible rather than gone keeps its space, so the button
                // layout does not shift while loading.
                progressWheel.setVisible()
                avatarController.view.setInvisible()
                scopesAdapter.lockUiForCurrentScopes()
            }
        }
    }

    companion object {
        /**
         * Fragment tag exposed through the companion object for callers that show this sheet.
         */
        const val MODAL_AUTH_FRAGMENT_TAG = "modal_auth_fragment_tag"
    }
}
