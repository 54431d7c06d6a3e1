package ru.pelraro.ui.base

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AuthAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission

/**
 * The access contract of a screen: the presenter is the host that the access processors ask about
 * the screen, the view is the screen itself (its activity, fragments and error display).
 */
interface BaseContract {

    interface BasePresenter {
        fun isResumed(): Boolean

        fun isFinishing(): Boolean

        fun clearErrors()

        fun requestPermissions(permissions: List<Permission>?)

        fun handleFolderError(folder: MailBoxFolder?)

        fun findFragmentByTag(tag: String?): Fragment?

        fun getAccountManager(): AccountManagerWrapper?

        fun getActivity(): FragmentActivity

        fun getContext(): Context

        fun getDataManager(): DataManager

        fun addFragment(fragment: Fragment, tag: String?)

        fun isAccessibleActivity(): Boolean

        fun getLogoutObservers(): Collection<AuthAccessProcessor.LogoutObserver>?

        fun onFolderLoginCancelled(folder: MailBoxFolder)

        fun onFolderLoginCompleted(folder: MailBoxFolder?)

        fun onFolderLoginDenied()
    }

    interface BaseView {
        fun getActivity(): FragmentActivity

        fun getContext(): Context

        fun getDataManager(): DataManager

        fun addFragment(fragment: Fragment, tag: String?)

        fun onFolderLoginCancelled(folder: MailBoxFolder)

        fun onFolderLoginCompleted(folder: MailBoxFolder?)

        fun onFolderLoginDenied()

        fun isResumed(): Boolean

        fun isFinishing(): Boolean

        fun clearErrors()

        fun requestPermissions(permissions: List<Permission>?)

        fun isAccessibleActivity(activity: Activity): Boolean

        fun handleFolderError(folder: MailBoxFolder?)

        fun findFragmentByTag(tag: String?): Fragment?

        fun getAccountManager(): AccountManagerWrapper
    }
}
