/*
 * Provides a full-height bottom drawer that hosts the email-to-VKID bind promo. When its view is
 * created, the drawer finds its containers and gets an EmailBinder from the hosting activity,
 * which must implement EmailBinderHolder. It then lets the subclass fill the containers and wires
 * the close button. Dismissal is reported to the binder as a user close unless the subclass marked
 * the bind button as pressed. The binder is released on destroy.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.my.mail.R
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.utils.CastUtils

abstract class VKIDBindPromo : BottomDrawerFragment() {

    private lateinit var closeButton: ImageView

    private lateinit var logoContainer: FrameLayout

    private lateinit var descriptionContainer: FrameLayout

    private lateinit var buttonContainer: FrameLayout

    /**
     * Null until onViewCreated and again after onDestroy, so every call through it is a safe call.
     */
    private var emailBinder: EmailBinder? = null

    /** Set once the bind button is pressed: the promo then leaves for the binding, not by a close. */
    private var bindClicked = false

    override fun getLayoutResId(): Int = R.layout.vkid_bind_promo_layout

    override fun getPeekHeightPercent(): Int = 100

    /**
     * The order matters. The lateinit containers and the binder must be set before
     * setupEmailContent runs, because subclasses reach them through the protected getters, and an
     * unset lateinit throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton = view.findViewById(R.id.button_close_promo)
        logoContainer = view.findViewById(R.id.logo_view_promo)
        descriptionContainer = view.findViewById(R.id.description_view_promo)
        buttonContainer = view.findViewById(R.id.button_view_promo)
        bindEmailBinder()
        setupEmailContent()
        setupCloseButton()
    }

    protected fun getEmailBinder() = emailBinder

    /**
     * Subclasses call this from the bind button's handler before the drawer dismisses, so
     * onBeforeDismiss then reports byUser as false.
     */
    protected fun onBindClicked() {
        bindClicked = true
    }

    /**
     * The hosting activity supplies the binder. The binder gets this fragment so it can drive the
     * promo, for example to hide it.
     */
    private fun bindEmailBinder() {
        emailBinder = CastUtils.checkedCastTo(activity, EmailBinderHolder::class.java).getEmailBinder()
        emailBinder?.attachView(this)
    }

    private fun setupCloseButton() {
        closeButton.setOnClickListener { onCloseClicked(this, it) }
    }

    /**
     * Closing only collapses the drawer and makes no binder call here. The close reaches the
     * binder only if the drawer's dismissal goes through onBeforeDismiss.
     */
    private fun onCloseClicked(promo: VKIDBindPromo, view: View) {
        promo.collapse()
    }

    /**
     * Runs once per view creation, after the containers and the binder are set.
     */
    abstract fun setupEmailContent()

    protected fun getCloseButton(): ImageView {
        return closeButton
    }

    protected fun setCloseButton(closeButton: ImageView) {
        this.closeButton = closeButton
    }

    protected fun getLogoContainer(): FrameLayout {
        return logoContainer
    }

    protected fun setLogoContainer(logoContainer: FrameLayout) {
        this.logoContainer = logoContainer
    }

    protected fun getDescriptionContainer(): FrameLayout {
        return descriptionContainer
    }

    protected fun setDescriptionContainer(descriptionContainer: FrameLayout) {
        this.descriptionContainer = descriptionContainer
    }

    protected fun getButtonContainer(): FrameLayout {
        return buttonContainer
    }

    protected fun setButtonContainer(buttonContainer: FrameLayout) {
        this.buttonContainer = buttonContainer
    }

    /**
     * Nulling the binder after release makes any later onBeforeDismiss a no-op, so a released
     * binder gets no further callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        emailBinder?.release()
        emailBinder = null
    }

    override fun onBeforeDismiss() {
        super.onBeforeDismiss()
        // A dismissal that reaches this hook is reported as closed by the user unless the bind
        // button started the binding.
        emailBinder?.onPromoClosed(!bindClicked)
    }

    /**
     * Implemented by the activity that shows the promo.
     */
    interface EmailBinderHolder {
        fun getEmailBinder(): EmailBinder
    }

    companion object
}
