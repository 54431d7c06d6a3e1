/*
 * Declares two interfaces with matching calls. Every member of BaseView has a BasePresenter member
 * of the same name, and BasePresenter adds only getLogoutObservers. The one signature that differs
 * is isAccessibleActivity, which takes no argument on the presenter and an Activity on the view.
 */
package ru.pelraro.ui.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Collection;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AuthAccessProcessor;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Permission;

/**
 * The access contract of a screen: the presenter is the host that the access processors ask about
 * the screen, the view is the screen itself (its activity, fragments and error display). Kotlin
 * callers read the view's getters as properties (view.activity, view.dataManager).
 */
public interface BaseContract {

    interface BasePresenter {
        boolean isResumed();

        boolean isFinishing();

        void clearErrors();

        void requestPermissions(List<Permission> permissions);

        void handleFolderError(MailBoxFolder folder);

        Fragment findFragmentByTag(String tag);

        AccountManagerWrapper getAccountManager();

        FragmentActivity getActivity();

        Context getContext();

        DataManager getDataManager();

        void addFragment(Fragment fragment, String tag);

        boolean isAccessibleActivity();

        Collection<AuthAccessProcessor.LogoutObserver> getLogoutObservers();

        /**
         * A folder login ends in one of three calls: cancelled and completed name the folder,
         * denied does not.
         */
        void onFolderLoginCancelled(MailBoxFolder folder);

        void onFolderLoginCompleted(MailBoxFolder folder);

        void onFolderLoginDenied();
    }

    /**
     * ActivityAccessibilityErrorDelegate holds this side weakly and checks that it is still there
     * before handing a failure on.
     */
    interface BaseView {
        FragmentActivity getActivity();

        Context getContext();

        DataManager getDataManager();

        void addFragment(Fragment fragment, String tag);

        void onFolderLoginCancelled(MailBoxFolder folder);

        void onFolderLoginCompleted(MailBoxFolder folder);

        void onFolderLoginDenied();

        boolean isResumed();

        boolean isFinishing();

        void clearErrors();

        void requestPermissions(List<Permission> permissions);

        boolean isAccessibleActivity(Activity activity);

        void handleFolderError(MailBoxFolder folder);

        Fragment findFragmentByTag(String tag);

        AccountManagerWrapper getAccountManager();
    }
}
