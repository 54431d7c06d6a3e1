/*
 * BaseView implementation backed by one FragmentActivity, which serves as both its activity and
 * its context. Resumed state comes from MailApplication's lifecycleHandler rather than the
 * activity itself, so the application must be a MailApplication. Login completion and denial go to
 * the access processor. Error handling goes to the optional BaseErrorResolver, and while that is
 * null the resolver calls do nothing. The exception is permission requests, which then open
 * VitalPermissionsActivity.
 */
package ru.pelraro.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.Serializable
import ru.pelraro.MailApplication
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.VitalPermissionsActivity

class BaseViewImpl(
    private val fragmentActivity: FragmentActivity,
    private val processor: CompositeAccessProcessor,
    private val localDataManager: CommonDataManager,
    private var baseErrorResolver: BaseErrorResolver?
) : BaseContract.BaseView {

    override fun getActivity(): FragmentActivity {
        return fragmentActivity
    }

    override fun getContext(): Context {
        return fragmentActivity
    }

    override fun getDataManager(): DataManager {
        return localDataManager
    }

    override fun addFragment(fragment: Fragment, tag: String?) {
        // commitAllowingStateLoss lets the add go through even after the activity saved its state,
        // at the cost of the change possibly being missing after a restore.
        fragmentActivity.supportFragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss()
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        baseErrorResolver?.onFolderLoginCancelled(folder)
    }

    override fun onFolderLoginCompleted(folder: MailBoxFolder?) {
        processor.onFolderLoginCompleted(folder)
    }

    override fun onFolderLoginDenied() {
        processor.onFolderLoginDenied()
    }

    /**
     * Throws ClassCastException if the application object is not a MailApplication.
     */
    override fun isResumed(): Boolean {
        return (fragmentActivity.application as MailApplication)
            .lifecycleHandler.isActivityResumed(fragmentActivity)
    }

    override fun isFinishing(): Boolean {
        return fragmentActivity.isFinishing
    }

    override fun clearErrors() {
        baseErrorResolver?.onErrorResolved()
    }

    override fun requestPermissions(permissions: List<Permission>?) {
        // Copied into a local so the mutable property can be smart-cast to non-null.
        val resolver = baseErrorResolver
        if (resolver != null) {
            resolver.onPermissionsRequired(permissions)
        } else {
            // Without a resolver the permissions are requested on a dedicated screen
            val intent = Intent(fragmentActivity, VitalPermissionsActivity::class.java)
            // The cast throws if a non-null list is not Serializable, while null passes through as
            // a null extra.
            intent.putExtra("extra_permissions", permissions as Serializable?)
            // The outcome comes back through the activity's onActivityResult under the
            // GET_BASE_PERMISSIONS request code.
            fragmentActivity.startActivityForResult(intent, RequestCode.GET_BASE_PERMISSIONS.id())
        }
    }

    /**
     * Checks the activity passed in, which need not be this view's own activity.
     */
    override fun isAccessibleActivity(activity: Activity): Boolean {
        return (activity.application as MailApplication)
            .lifecycleHandler.isActivityResumed(activity)
    }

    /**
     * A dialog is shown only over an activity that is resumed.
     */
    fun canShowDialog(activity: Activity): Boolean = isAccessibleActivity(activity)

    /**
     * The screen is ready for the user once it is resumed.
     */
    fun isViewReady(): Boolean = isResumed()

    override fun handleFolderError(folder: MailBoxFolder?) {
        baseErrorResolver?.refreshFolder(folder)
    }

    override fun findFragmentByTag(tag: String?): Fragment? {
        return fragmentActivity.supportFragmentManager.findFragmentByTag(tag)
    }

    override fun getAccountManager(): AccountManagerWrapper {
        // Looked up again on every call from the application context.
        return Authenticator.getAccountManagerWrapper(fragmentActivity.applicationContext)
    }
}
