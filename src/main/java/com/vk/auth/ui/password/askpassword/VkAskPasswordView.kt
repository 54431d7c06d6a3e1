/*
 * Builds the sheet's password request from its layout and wires each click to the presenter, which
 * calls back into the view methods below to show the user, progress and errors. The shown data
 * comes from setAskPasswordData, and attaching to a window shows it again. Detaching drops any
 * sign-in still running.
 */
package com.vk.auth.ui.password.askpassword

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.vk.auth.client.R
import com.vk.auth.ui.VkAuthPasswordView
import com.vk.auth.ui.VkLoadingButton
import com.vk.auth.utils.VkAuthViewUtils
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.extensions.setVisibleOrGone
import com.vk.core.extensions.toActivityUnsafe
import com.vk.core.ui.image.VKImageController
import com.vk.core.ui.themes.VKPlaceholderView
import com.vk.superapp.bridges.getSuperappImage
import com.vk.superapp.utils.styledSak

/**
 * The password request of the ask-password sheet: the account it is for (when known), the
 * password field with its "forgot" link, the continue button and the switch to another account.
 * Its presenter works for the activity behind it, which must be the sheet's router.
 */
class VkAskPasswordView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(ctx.styledSak(), attrs, defStyle), VkAskPasswordContract.View {

    private val presenter: VkAskPasswordPresenter
    private val nameView: TextView
    private val phoneView: TextView
    private val errorView: TextView
    private val nextButton: VkLoadingButton
    private val passwordView: VkAuthPasswordView
    private val anotherAccountView: View
    private val avatarController: VKImageController<View>

    init {
        LayoutInflater.from(context).inflate(R.layout.vk_ok_to_vkc_ask_password_layout, this, true)
        // The cast happens at construction, so building this view in an activity that is not the
        // router throws at once.
        presenter = VkAskPasswordPresenter(context, this, context.toActivityUnsafe() as VkAskPasswordContract.Router)
        nameView = findViewById(R.id.name)
        phoneView = findViewById(R.id.phone)
        errorView = findViewById(R.id.error_view)
        passwordView = findViewById(R.id.password_container)
        // The "forgot" link goes through the presenter to the router's restore screen.
        passwordView.setActionButtonClickListener({ presenter.onForgotPassword() }, true)
        avatarController = getSuperappImage().factory.create(context)
        // The avatar is drawn by the image controller's own view, so it takes the placeholder's
        // spot in the layout.
        findViewById<VKPlaceholderView>(R.id.profile_avatar_placeholder).replaceWith(avatarController.view)
        nextButton = findViewById<VkLoadingButton>(R.id.next).apply {
            // The password is read at click time. The presenter does nothing if no data of a known
            // kind was set.
            setOnClickListener { presenter.onPasswordEntered(passwordView.password) }
        }
        anotherAccountView = findViewById<View>(R.id.another_account).apply {
            setOnClickListener { presenter.onAnotherUserClick() }
        }
    }

    fun setAskPasswordData(askPasswordData: VkAskPasswordData) {
        presenter.setAskPasswordData(askPasswordData)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Shows the user again from the data already set, which may have been given before
        // attaching.
        presenter.onAttach()
    }

    override fun onDetachedFromWindow() {
        // Runs before the superclass so that pending requests are cleared and no result reaches a
        // detached view.
        presenter.onDetach()
        super.onDetachedFromWindow()
    }

    override fun showUser(fullName: String?, phone: String?, avatar: String?, canChangeAccount: Boolean) {
        nameView.text = fullName
        nameView.setVisible()
        phoneView.text = VkPhoneFormatUtils.replacePhoneAsterisks(phone)
        // A null or empty phone hides the line instead of showing a blank one.
        phoneView.setVisibleOrGone(!phone.isNullOrEmpty())
        avatarController.view.setVisible()
        avatarController.load(avatar, VkAuthViewUtils.createAvatarImageParams(context))
        // The presenter passes false only for the superapp token check data, whose account cannot
        // be swapped.
        anotherAccountView.setVisibleOrGone(canChangeAccount)
    }

    override fun hideUser() {
        nameView.setGone()
        phoneView.setGone()
        avatarController.view.setGone()
    }

    override fun showProgress() {
        nextButton.setLoading(true)
    }

    override fun hideProgress() {
        nextButton.setLoading(false)
    }

    override fun showError(text: String) {
        errorView.text = text
        errorView.setVisible()
        // hideError passes null to take this error background off again.
        passwordView.setPasswordBackgroundId(R.drawable.vk_auth_bg_edittext_error)
    }

    override fun hideError() {
        errorView.setGone()
        passwordView.setPasswordBackgroundId(null)
    }

    /**
     * Used for any failure other than a wrong password, which shows under the field instead.
     */
    override fun showErrorToast(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /** The switch to another account is offered. */
    override fun showNotMyAccount() {
        // Shows the switch even when showUser had hidden it.
        anotherAccountView.setVisible()
    }
}
