/*
 * A migration bottom sheet built on the fast-login sheet for a user whose phone is already stored
 * on the client. Builder writes the phone, name, mask and linked flag into the fragment arguments,
 * onCreate reads them back, and onViewCreated hands them to the inherited fastLoginView along with
 * a toolbar, a title and a scroll shadow. Finishing the flow writes a completed flag to
 * VkClientAuthLib.clientStorage, and Builder.show reads that flag to skip showing the sheet again
 * unless forced. The shadow tracks the scroll position and is visible only while the content is
 * scrolled away from the top.
 */
package com.vk.auth.ui.migration

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import com.vk.auth.client.R
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.auth.ui.fastlogin.VkFastLoginView
import com.vk.palette.VkThemeHelperBase

/**
 * Миграционный экран для пользователей с сохраненными данными по телефону на клиенте.
 */
@Suppress("DEPRECATION")
@Deprecated(
    "VKIDHelperMigration is an obsolete feature that has been removed.",
    replaceWith = ReplaceWith(
        expression = ""
    ),
    level = DeprecationLevel.WARNING
)
open class VkMigrationScreenBottomSheetFragment : VkFastLoginBottomSheetFragment() {

    protected var phone: String? = null
    protected var name: String? = null
    protected var phoneMask: String? = null
    /**
     * Starts as true, but onCreate always overwrites it, and it falls back to false when the
     * arguments or the key are missing.
     */
    protected var isVkConnectLinked: Boolean = true
    protected lateinit var titleView: TextView
    protected lateinit var shadow: ImageView
    protected lateinit var scrollView: NestedScrollView

    override var layoutId: Int = R.layout.vk_migration_bottomsheet_fragment

    override fun getTheme(): Int = R.style.VkMigrationScreenBottomSheetTheme

    /**
     * The flag is stored before super runs, so a later Builder.show without force returns null.
     * Subclasses must call through to keep that behavior.
     */
    @CallSuper
    override fun onCompleted() {
        VkClientAuthLib.clientStorage.setMigrationWasCompleted(true)
        super.onCompleted()
    }

    /**
     * The empty body stops the base class's expansion handling from running for this sheet.
     */
    override fun onExpanded() {
        // do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phone = arguments?.getString(ARG_PHONE)
        name = arguments?.getString(ARG_NAME)
        phoneMask = arguments?.getString(ARG_PHONE_MASK)
        isVkConnectLinked = arguments?.getBoolean(ARG_VK_CONNECT_LINKED, false) ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This replaces the inherited toolbar with the one from this layout, after
        // super.onViewCreated has already run.
        toolbar = view.findViewById(R.id.toolbar)
        titleView = view.findViewById(R.id.title)
        shadow = view.findViewById(R.id.migration_shadow)
        scrollView = view.findViewById(R.id.migration_scroll_view)

        toolbar.setNavigationIcon(
            AppCompatResources.getDrawable(requireContext(), R.drawable.vk_icon_cancel_24)?.apply {
                // mutate gives this drawable its own state, so the tint does not spread to other
                // users of the same icon resource.
                mutate()
                DrawableCompat.setTint(
                    this,
                    VkThemeHelperBase.resolveColor(requireContext(), R.attr.vk_icon_outline_medium)
                )
            }
        )
        toolbar.setNavigationOnClickListener {
            dismiss()
        }
        titleView.text = getString(
            R.string.vk_connect_migration_title_vkid,
            VkClientAuthLib.authUiManager.uiInfo.appName
        )
        // A user is passed to the view only when a phone was supplied. The name and mask may still
        // be null.
        phone?.let {
            fastLoginView.provideUser(it, name, phoneMask)
        }
        if (isVkConnectLinked) {
            fastLoginView.setNoNeedData()
        }
        // Choosing to continue without data counts as finishing, so it also records the migration
        // as completed.
        fastLoginView.callback = object : VkFastLoginView.FastLoginViewCallback {
            override fun onContinueWithNoDataClick() {
                onCompleted()
            }
        }
        // canScrollVertically(-1) is false when the view is already at the top, so the shadow
        // starts hidden. It starts shown if the content opens scrolled down.
        if (!scrollView.canScrollVertically(-1)) {
            shadow.isGone = true
        } else {
            shadow.isVisible = true
        }
        // For example, scrolling back to scrollY 0 hides the shadow, and any positive scrollY
        // shows it.
        scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY <= 0) shadow.isGone = true else shadow.isVisible = true
        }
    }

    override fun onDestroyView() {
        // The cast chooses the NestedScrollView overload. Clearing the listener drops its
        // reference to shadow once the views are destroyed.
        scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PHONE = "phone"
        private const val ARG_NAME = "name"
        private const val ARG_PHONE_MASK = "phoneMask"
        private const val ARG_VK_CONNECT_LINKED = "isVkConnectLinked"
    }

    /**
     * Each inherited setter is overridden only to cast its result back to Builder, so chains can
     * still reach the migration-specific setters.
     */
    open class Builder : VkFastLoginBottomSheetFragment.Builder() {

        private var phone: String? = null
        private var name: String? = null
        private var phoneMask: String? = null
        /**
         * When this stays null, createArgs uses VkClientAuthLib.isLoggedIn instead.
         */
        private var vkConnectLinked: Boolean? = null
        private var forceShow = false

        open fun setUser(phone: String, name: String?, phoneMask: String? = null): Builder {
            return apply {
                this.phone = phone
                this.name = name
                this.phoneMask = phoneMask
            }
        }

        open fun setVkConnectLinked(isVkConnectLinked: Boolean): Builder {
            return apply {
                vkConnectLinked = isVkConnectLinked
            }
        }

        fun force(force: Boolean): Builder = apply { forceShow = force }

        override fun show(fm: FragmentManager, tag: String?): VkMigrationScreenBottomSheetFragment? {
            // For example, if the migration is marked completed and force was not set, nothing is
            // shown and null is returned. With force(true), the sheet is shown anyway.
            return if (!forceShow && VkClientAuthLib.clientStorage.wasMigrationCompleted()) {
                null
            } else {
                super.show(fm, tag) as VkMigrationScreenBottomSheetFragment
            }
        }

        override fun findFragment(fm: FragmentManager, tag: String?): VkFastLoginBottomSheetFragment? {
            // The safe cast returns null when a fragment of another type holds this tag.
            return fm.findFragmentByTag(tag) as? VkMigrationScreenBottomSheetFragment
        }

        override fun createEmptyFragment(): VkMigrationScreenBottomSheetFragment {
            return VkMigrationScreenBottomSheetFragment()
        }

        override fun createArgs(newArgsCount: Int): Bundle {
            // The count is raised by 4 to match the four entries this override adds to the base
            // bundle.
            return super.createArgs(newArgsCount + 4).apply {
                // If setVkConnectLinked was never called, the current logged-in state decides
                // whether the view skips asking for data.
                putBoolean(ARG_VK_CONNECT_LINKED, vkConnectLinked ?: VkClientAuthLib.isLoggedIn)
                putString(ARG_PHONE, phone)
                putString(ARG_NAME, name)
                putString(ARG_PHONE_MASK, phoneMask)
            }
        }

        override fun setDismissOnComplete(dismissOnComplete: Boolean) = super.setDismissOnComplete(dismissOnComplete) as Builder

        override fun create(): VkMigrationScreenBottomSheetFragment {
            return super.create() as VkMigrationScreenBottomSheetFragment
        }

        override fun setLoginServices(loginServices: List<VkOAuthService>): Builder = super.setLoginServices(loginServices) as Builder

        override fun setSecondaryAuth(secondaryAuthService: VkOAuthService?): Builder {
            return super.setSecondaryAuth(secondaryAuthService) as Builder
        }

        override fun setEnterPhoneOnly(enabled: Boolean): Builder {
            return super.setEnterPhoneOnly(enabled) as Builder
        }

        override fun setEmailAvailable(enabled: Boolean, loginSource: String?) =
            super.setEmailAvailable(enabled, loginSource) as Builder
    }
}
