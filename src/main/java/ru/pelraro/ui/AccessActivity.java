package ru.pelraro.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import ru.pelraro.logic.content.BaseAccessEvent;

/**
 * An activity whose work runs as access events through its headless AccessFragment. After each
 * resume, applyDefaultBehavior and then onPostResumeCompleted run.
 */
public abstract class AccessActivity extends BaseMailActivity {

    private static final String ACCESS_FRAGMENT_TAG = "access_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAccessFragment();
    }

    /**
     * The fragment is added on first use, so it is there for events started from onCreate.
     */
    @NonNull
    public AccessFragment getAccessFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        AccessFragment fragment = (AccessFragment) fm.findFragmentByTag(ACCESS_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new AccessFragment();
            fm.beginTransaction().add(fragment, ACCESS_FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    @NonNull
    protected AccessFragment createAccessHolder() {
        return getAccessFragment();
    }

    public void onAccessEvent(BaseAccessEvent<?, ?> event) {
        getAccessFragment().getAccessorComponent().dispatchAccessEvent(event);
    }

    @Override
    protected void onPause() {
        getAccessFragment().onHostPaused();
        super.onPause();
    }

    protected void runAccessEvent(BaseAccessEvent<?, ?> event) {
        onAccessEvent(event);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getAccessFragment().onHostResumed();
        applyDefaultBehavior();
        onPostResumeCompleted();
    }

    /**
     * What a screen does by default once it is resumed; a screen that needs nothing there keeps
     * this as it is.
     */
    protected void applyDefaultBehavior() {
    }

    public void onPostResumeCompleted() {
    }

    /**
     * Ready when the activity is shown to the user and not finishing.
     */
    protected static boolean isReadyForAccess(Activity activity) {
        return !activity.isFinishing()
                && activity instanceof BaseMailActivity
                && ((BaseMailActivity) activity).isViewReady();
    }
}
