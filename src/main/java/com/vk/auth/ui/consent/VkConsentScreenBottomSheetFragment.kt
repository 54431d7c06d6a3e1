/*
 * Builds the sheet in code as one vertical column inside a NestedScrollView and leaves the logic
 * to a VkConsentScreenPresenter, which drives the screen through the View methods. The arguments
 * carry the avatar URL and, when present, a ConsentScreenInfo. That info is turned into presenter
 * data before onAttach. Child views are held in nullable fields that are set in onCreateView and
 * cleared in onDestroyView. Because of this, any View method called after the view is gone does
 * nothing.
 */
package com.vk.auth.ui.consent

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.auth.common.R
import com.vk.auth.main.TermsLink
import com.vk.auth.utils.VkAuthViewUtils
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.extensions.setVisibleOrGone
import com.vk.core.util.Screen
import com.vk.superapp.bridges.getSuperappImage
import io.reactivex.rxjava3.core.Observable

/**
 * The consent sheet: the user's avatar and the service, the apps the consent is for (with a
 * choice when there are several), the permissions of the chosen app and the legal links. Without
 * a [ConsentScreenInfo] it shows the client's own consent.
 */
internal class VkConsentScreenBottomSheetFragment : BottomSheetDialogFragment(), VkConsentScreenContract.View {

    /**
     * Set in onViewCreated, after onCreateView has wired the click listeners; those listeners read
     * it only when clicked, by which time it is set.
     */
    private lateinit var presenter: VkConsentScreenContract.Presenter

    private var serviceIconView: ImageView? = null
    private var serviceNameView: TextView? = null
    private var descriptionView: TextView? = null
    private var appsContainer: LinearLayout? = null
    private var scopesContainer: LinearLayout? = null
    private var progressView: ProgressBar? = null
    private var errorView: TextView? = null
    private var termsContainer: VkConsentTermsContainer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = Screen.dp(16)
            setPadding(padding, padding, padding, padding)
        }
        val avatarController = getSuperappImage().factory.create(context)
        // A missing avatarUrl key gives null, which is passed to the image controller as is.
        avatarController.load(arguments?.getString(KEY_AVATAR_URL), VkAuthViewUtils.createAvatarImageParams(context))
        content.addView(avatarController.view, LinearLayout.LayoutParams(Screen.dp(56), Screen.dp(56)).apply { gravity = Gravity.CENTER_HORIZONTAL })
        serviceIconView = ImageView(context).also { content.addView(it, LinearLayout.LayoutParams(Screen.dp(40), Screen.dp(40))) }
        serviceNameView = TextView(context).also { content.addView(it) }
        // The description and the app choice start hidden; setConsentDescription and
        // showSubAppConsentData reveal them.
        descriptionView = TextView(context).also { it.setGone(); content.addView(it) }
        appsContainer = LinearLayout(context).also { it.orientation = LinearLayout.VERTICAL; it.setGone(); content.addView(it) }
        scopesContainer = LinearLayout(context).also { it.orientation = LinearLayout.VERTICAL; content.addView(it) }
        progressView = ProgressBar(context).also { it.setGone(); content.addView(it) }
        errorView = TextView(context).also {
            it.setText(R.string.retry)
            it.setGone()
            // Tapping the retry text asks the presenter to load the permissions again.
            it.setOnClickListener { presenter.onRetryClicked() }
            content.addView(it)
        }
        termsContainer = VkConsentTermsContainer(context).also {
            // Every legal link tapped in the terms block goes to the presenter, which decides how
            // to open it.
            it.urlClickListener = { url -> presenter.onLinkClicked(url) }
            content.addView(it)
        }
        return NestedScrollView(context).apply { addView(content) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the presenter is created, then given the argument's data, then attached,
        // so the data is in place when onAttach runs; setConsentData is called only when the
        // argument holds a ConsentScreenInfo.
        presenter = VkConsentScreenPresenter(requireContext(), this)
        arguments?.getParcelable<ConsentScreenInfo>(KEY_CONSENT_INFO)?.let { presenter.setConsentData(it.toConsentData()) }
        presenter.onAttach()
    }

    override fun onDestroyView() {
        // The presenter is detached before the views are dropped; later View calls then find null
        // fields and do nothing.
        presenter.onDetach()
        serviceIconView = null
        serviceNameView = null
        descriptionView = null
        appsContainer = null
        scopesContainer = null
        progressView = null
        errorView = null
        termsContainer = null
        super.onDestroyView()
    }

    override fun updateConsentData(
        serviceName: String,
        serviceIcon: VkConsentScreenContract.ServiceIcon?,
        isMiniApp: Boolean,
        customLinksProvider: (() -> List<TermsLink>)?
    ) {
        serviceNameView?.text = serviceName
        // A local drawable is set directly, a remote icon is loaded through the image controller,
        // and null clears the picture.
        when (serviceIcon) {
            is VkConsentScreenContract.ServiceIcon.Local -> serviceIconView?.setImageDrawable(serviceIcon.drawable)
            is VkConsentScreenContract.ServiceIcon.Remote -> serviceIconView?.let { iconView ->
                val controller = getSuperappImage().factory.create(iconView.context)
                (iconView.parent as? ViewGroup)?.let { parent ->
                    parent.addView(controller.view, parent.indexOfChild(iconView), iconView.layoutParams)
                    // The ImageView is swapped for the controller's view at the same index with
                    // the same layout params, so the loaded image takes the icon's place in the
                    // column.
                    parent.removeView(iconView)
                }
                controller.load(serviceIcon.url, VkAuthViewUtils.createAvatarImageParams(iconView.context))
            }
            null -> serviceIconView?.setImageDrawable(null)
        }
        termsContainer?.let { terms ->
            terms.removeAllViews()
            // The custom link provider is set only when one is given.
            customLinksProvider?.let(terms::setCustomLinkProvider)
            terms.createLegalTerms(isMiniApp)
        }
    }

    override fun showApps(apps: List<VkConsentScreenContract.ConsentAppUI>) {
        val container = appsContainer ?: return
        // The list is rebuilt on each call; each row's isSelected marks the chosen app, and a tap
        // hands that app to the presenter.
        container.removeAllViews()
        apps.forEach { app ->
            container.addView(TextView(container.context).apply {
                text = app.consentApp.description.orEmpty()
                isSelected = app.isSelected
                setOnClickListener { presenter.selectApp(app) }
            })
        }
    }

    override fun setConsentDescription(description: String?) {
        descriptionView?.text = description
        // A null or empty description hides the text.
        descriptionView?.setVisibleOrGone(!description.isNullOrEmpty())
    }

    override fun showSubAppConsentData() {
        appsContainer?.setVisible()
    }

    override fun showAppScopes(scopes: List<VkConsentScreenContract.ScopeUI>) {
        // Showing permissions hides any earlier error, so a successful retry replaces the retry
        // text.
        errorView?.setGone()
        val container = scopesContainer ?: return
        container.removeAllViews()
        scopes.forEach { scope ->
            container.addView(TextView(container.context).apply {
                // Title and description go on separate lines; a null description leaves only the
                // title, e.g. ("Friends", null) gives "Friends".
                text = listOfNotNull(scope.title, scope.description).joinToString("\n")
                // The scope's icon is drawn at the start of the row, 12dp from the text.
                setCompoundDrawablesRelativeWithIntrinsicBounds(scope.icon, 0, 0, 0)
                compoundDrawablePadding = Screen.dp(12)
            })
        }
    }

    override fun showProgress() {
        progressView?.setVisible()
        errorView?.setGone()
    }

    override fun hideProgress() {
        progressView?.setGone()
    }

    override fun showError() {
        // The old permissions are cleared so that only the retry text shows.
        scopesContainer?.removeAllViews()
        errorView?.setVisible()
    }

    /** What the consent screen shows for the service of [ConsentScreenInfo]. */
    private fun ConsentScreenInfo.toConsentData(): VkConsentScreenContract.Data = VkConsentScreenContract.Data(
        serviceName = title,
        serviceIcon = VkConsentScreenContract.ServiceIcon.Remote(iconUrl, false),
        consentApps = listOf(VkConsentScreenContract.ConsentApp(null) { Observable.just(scopeList.orEmpty()) }),
        isMiniApp = false,
        serviceTermsLinkProvider = { null },
        servicePrivacyLinkProvider = { null },
        serviceCustomLinksProvider = { termsLinks }
    )

    companion object {
        private const val KEY_AVATAR_URL = "avatarUrl"
        private const val KEY_CONSENT_INFO = "consentInfo"

        /** The client's own consent, with the user's [avatarUrl]. */
        fun newInstance(avatarUrl: String?): VkConsentScreenBottomSheetFragment =
            VkConsentScreenBottomSheetFragment().apply {
                // The capacity is only a size hint; this form puts just the avatar key and no
                // consent info.
                arguments = Bundle(1).apply { putString(KEY_AVATAR_URL, avatarUrl) }
            }

        /** The consent of the service of [consentScreenInfo], with the user's [avatarUrl]. */
        fun newInstance(consentScreenInfo: ConsentScreenInfo, avatarUrl: String?): VkConsentScreenBottomSheetFragment =
            VkConsentScreenBottomSheetFragment().apply {
                // Both keys are read back in onCreateView and onViewCreated.
                arguments = Bundle(2).apply {
                    putString(KEY_AVATAR_URL, avatarUrl)
                    putParcelable(KEY_CONSENT_INFO, consentScreenInfo)
                }
            }
    }
}
