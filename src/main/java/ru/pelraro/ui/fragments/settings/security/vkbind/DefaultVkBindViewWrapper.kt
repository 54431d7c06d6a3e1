/*
 * Drives the default VK binding block. It finds the open button in the inflated view, sizes it for
 * the current orientation and, on click, has the delegate start binding and then shows the VK
 * fast-login bottom sheet under a fixed tag. hide() collapses the block and uses the same tag to
 * find and dismiss that sheet if it is still present. Orientation changes reach it through
 * onConfigurationChanged, which reapplies the button width.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.my.mail.R
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment

internal class DefaultVkBindViewWrapper(
    private val emailBinder: VkBindDelegate,
    private val fragment: Fragment,
    private val vkBindView: View
) : VkBindViewWrapper {

    private lateinit var openVkButton: ConstraintLayout

    /**
     * bindViews must run before setupView, because setupView uses the lateinit button.
     */
    init {
        bindViews()
        setupView()
    }

    private fun bindViews() {
        openVkButton = vkBindView.findViewById(R.id.open_vkc_button)
    }

    private fun setupView() {
        val config = fragment.requireContext().resources.configuration
        applyOrientation(config)
        openVkButton.setOnClickListener(::showFastLoginSheet)
    }

    private fun applyOrientation(configuration: Configuration) {
        // Landscape shrinks the button to its content. Portrait and any other value, such as
        // undefined, stretch it to the parent's width.
        when (configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                setButtonWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                setButtonWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            }
            else -> setButtonWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun setButtonWidth(width: Int) {
        // New LinearLayout params replace the existing ones: only the width depends on
        // orientation, and the height always wraps content.
        openVkButton.layoutParams = LinearLayout.LayoutParams(
            width,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Looks up the sheet by the tag used in showFastLoginSheet. dismissAllowingStateLoss lets the
     * dismissal go through even after the activity has saved its state, and the cast yields null
     * when no such sheet is shown.
     */
    override fun hide() {
        vkBindView.visibility = View.GONE
        (fragment.requireActivity().supportFragmentManager.findFragmentByTag(
            VKIDSignInTag
        ) as? VkFastLoginBottomSheetFragment)?.dismissAllowingStateLoss()
    }

    private fun showFastLoginSheet(v: View) {
        emailBinder.startBinding()
        // With setDismissOnComplete(false) the sheet stays open after login completes; it is
        // closed by hide(), which the delegate calls on bind success or error.
        VkFastLoginBottomSheetFragment.Builder()
            .setDismissOnComplete(false)
            .also {
                it.show(fragment.requireActivity().supportFragmentManager, VKIDSignInTag)
            }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        applyOrientation(newConfig)
    }

    companion object {
        /** The VK button's click under the name that VkBindClickListener calls. */
        @JvmStatic
        fun handleClick(wrapper: DefaultVkBindViewWrapper, view: View) = wrapper.showFastLoginSheet(view)

        /**
         * Shared by show and hide, so hide can find the sheet this wrapper opened.
         */
        private const val VKIDSignInTag = "VKIDSignInTag"
    }
}
