/*
 * Provides a password-entry form that implements VkAskPasswordContract.View and forwards every
 * user action to a VkAskPasswordPresenter. The presenter calls back into the show and hide methods
 * to update the name, phone, avatar, error and loading state. The constructor inflates the layout,
 * wires the click handlers and swaps a placeholder for the avatar image view. The presenter's
 * lifecycle follows window attachment: onAttach runs when the view is attached, and onDetach runs
 * before it is detached. The host context must resolve to an activity that is a
 * VkAskPasswordContract.Router, or construction fails.
 */
package com.vk.auth.ui.password.migrationpassword

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.vk.auth.client.R
import com.vk.auth.ui.VkAuthPasswordView
import com.vk.auth.ui.VkAuthTextView
import com.vk.auth.ui.VkLoadingButton
import com.vk.auth.ui.password.askpassword.VkAskPasswordContract
import com.vk.auth.ui.password.askpassword.VkAskPasswordData
import com.vk.auth.ui.password.askpassword.VkAskPasswordForLoginData
import com.vk.auth.ui.password.askpassword.VkAskPasswordPresenter
import com.vk.auth.utils.VkAuthViewUtils
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.extensions.toActivityUnsafe
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.superapp.bridges.getSuperappImage
import com.vk.superapp.utils.styledSak

class VkcMigrationPasswordView : ConstraintLayout, VkAskPasswordContract.View {
    private val presenter: VkAskPasswordPresenter

    private val nameView: TextView
    private val phoneView: TextView
    private val errorView: TextView
    private val nextButton: VkLoadingButton
    private val passwordView: VkAuthPasswordView
    private val avatarController: VKImageController<View>

    constructor(ctx: Context) : this(ctx, null)
    constructor(ctx: Context, attrs: AttributeSet?) : this(ctx, attrs, 0)
    /**
     * super receives ctx.styledSak(), so every later use of context below (inflation, the
     * presenter, the avatar factory, resolveColor) works with that wrapped context rather than
     * ctx.
     */
    constructor(ctx: Context, attrs: AttributeSet?, defStyle: Int) : super(ctx.styledSak(), attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.vk_ok_to_vkc_ask_password_layout, this, true)
        // The activity is cast to Router. A host activity that does not implement it throws
        // ClassCastException here.
        presenter = VkAskPasswordPresenter(context, this, context.toActivityUnsafe() as VkAskPasswordContract.Router)
        nameView = findViewById(R.id.name)
        phoneView = findViewById(R.id.phone)
        errorView = findViewById(R.id.error_view)
        passwordView = findViewById(R.id.password_container)
        passwordView.setActionButtonClickListener(::onForgotPasswordClick, true)
        avatarController = getSuperappImage().factory.create(context)
        // The placeholder is replaced by the controller's view, so the avatars loaded in showUser
        // appear where the placeholder was.
        findViewById<VKPlaceholderView>(R.id.profile_avatar_placeholder).replaceWith(avatarController.view)
        nextButton = findViewById<VkLoadingButton>(R.id.next).apply {
            setOnClickListener(::onNextClick)
        }

        findViewById<VkAuthTextView>(R.id.another_account).setOnClickListener(::onAnotherAccountClick)
    }

    private fun onForgotPasswordClick(v: View) {
        presenter.onForgotPassword()
    }

    private fun onNextClick(v: View) {
        // The presenter receives the password's current text. It decides whether to call
        // showProgress, showError or showErrorToast.
        presenter.onPasswordEntered(passwordView.password)
    }

    private fun onAnotherAccountClick(v: View) {
        presenter.onAnotherUserClick()
    }

    override fun hideError() {
        errorView.setGone()
        // Null clears the error background that showError sets.
        passwordView.setPasswordBackgroundId(null)
    }

    override fun hideProgress() {
        nextButton.setLoading(false)
    }

    /**
     * Does nothing, so the name, phone and avatar stay as they were last shown.
     */
    override fun hideUser() {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.onAttach()
    }

    override fun onDetachedFromWindow() {
        // The presenter is detached before super, so it stops before the view leaves the window.
        presenter.onDetach()
        super.onDetachedFromWindow()
    }

    fun setAskPasswordData(askPasswordData: VkAskPasswordData) {
        presenter.setAskPasswordData(askPasswordData)
        // Only login data without a user rewrites the name line here. Other data leaves nameView
        // to showUser.
        if (askPasswordData is VkAskPasswordForLoginData) {
            askPasswordData.user ?: run {
                val login = askPasswordData.login
                val text = context.getString(R.string.vk_connect_ask_password_by_email, login)
                // indexOf finds the first occurrence of the login in the formatted text. For
                // example, login "ann" found at index 12 gives a span from 12 to 15, end
                // exclusive, which colours three characters.
                val start = text.indexOf(login)
                nameView.text = SpannableString(text).apply {
                    val linkColor = context.resolveColor(R.attr.vk_text_primary)
                    // Flag 0 applies the colour span with no extra span flags.
                    setSpan(ForegroundColorSpan(linkColor), start, start + login.length, 0)
                }
            }
        }
    }

    override fun showError(text: String) {
        errorView.text = text
        errorView.setVisible()
        // The error drawable stays on the password field until hideError resets it.
        passwordView.setPasswordBackgroundId(R.drawable.vk_auth_bg_edittext_error)
    }

    override fun showErrorToast(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Does nothing; this view has no "not my account" state.
     */
    override fun showNotMyAccount() {
    }

    override fun showProgress() {
        nextButton.setLoading(true)
    }

    override fun showUser(fullName: String?, phone: String?, avatar: String?, canChangeAccount: Boolean) {
        nameView.text = fullName
        phoneView.text = VkPhoneFormatUtils.replacePhoneAsterisks(phone)
        // The avatar URL may be null. The image params built from context control how the
        // controller draws it.
        avatarController.load(avatar, VkAuthViewUtils.createAvatarImageParams(context))
    }
}
