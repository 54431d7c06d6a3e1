package ru.pelraro.ui;

import android.app.Activity;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.AccessorComponentImpl;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;

/**
 * Headless fragment that an AccessActivity keeps under a fixed tag: the owner of the activity's
 * access events (they outlive a configuration change with it). The events run while the activity
 * is resumed; those dispatched before (from onCreate) or while it is paused are queued until it
 * resumes.
 */
public class AccessFragment extends AbstractAccessFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        component().clearAccessor();
    }

    void onHostResumed() {
        component().setAccessor(((AccessorHolder) requireActivity()).getSimpleAccessor());
    }

    void onHostPaused() {
        component().clearAccessor();
    }

    private AccessorComponentImpl<?> component() {
        return (AccessorComponentImpl<?>) getAccessorComponent();
    }
}
