/*
 * Defines how the tab pager fits together. The host fragment owns the pager, the ViewPagerManager
 * tracks the attached tab pages and maps a TabType to a position, and each page is a ViewPagerTab.
 * A page built with createArguments calls registerWithHost from its view setup. That call reads
 * its position and tag back, registers the page with the parent host, and returns the host so the
 * page can later call moveToTab.
 */
package ru.pelraro.ui.fragments.regtabs

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.pelraro.registration.request.SocialAuthKnownFields

interface TabsRegContract {

    interface ViewPagerManager {

        fun attachTab(position: Int, tabTypeTag: String, sub: TabsRegContract.ViewPagerTab)

        /**
         * Returns null when no position can be given for the type, and the host then does not
         * scroll.
         */
        fun findTabPosition(
            tabType: TabsRegContract.TabType,
            data: SocialAuthKnownFields.KnownFieldValues
        ): Int?

        fun clear()
    }

    interface ViewPagerHost {

        fun registerChildTab(
            position: Int,
            tabTypeTag: String,
            child: TabsRegContract.ViewPagerTab
        )

        fun moveToTab(moveTo: TabsRegContract.TabType, data: SocialAuthKnownFields.KnownFieldValues)
    }

    interface ViewPagerTab {

        fun fillFields(data: SocialAuthKnownFields.KnownFieldValues) {}
    }

    /**
     * The positions match the tab order used for tab titles: 0 is the default form and 1 is the
     * child form.
     */
    enum class TabType(val tag: String, val position: Int) {
        DEFAULT_REG("default", 0),
        CHILD_REG("child", 1)
    }

    companion object {
        private const val KEY_TAB_POSITION = "key_tab_position"
        private const val KEY_TAB_TYPE = "key_tab_type_tag"

        fun createArguments(tabPosition: Int, tabTypeTag: String): Bundle =
            Bundle().apply {
                putInt(KEY_TAB_POSITION, tabPosition)
                putString(KEY_TAB_TYPE, tabTypeTag)
            }

        // Registers the tab fragment with its parent host and returns that host
        fun registerWithHost(fragment: Fragment): TabsRegContract.ViewPagerHost {
            // Missing arguments give the position -1 and an empty tag instead of failing.
            val tabPosition = fragment.arguments?.getInt(KEY_TAB_POSITION, -1) ?: -1
            val tabType = fragment.arguments?.getString(KEY_TAB_TYPE, "") ?: ""
            // Both casts throw ClassCastException if the parent is not a ViewPagerHost or the
            // fragment is not a ViewPagerTab. Registration happens before the host is returned.
            return (fragment.parentFragment as TabsRegContract.ViewPagerHost).also {
                it.registerChildTab(
                    tabPosition,
                    tabType,
                    fragment as TabsRegContract.ViewPagerTab
                )
            }
        }
    }
}
