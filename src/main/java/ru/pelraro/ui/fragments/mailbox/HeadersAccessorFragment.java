package ru.pelraro.ui.fragments.mailbox;

import androidx.fragment.app.FragmentActivity;

/**
 * A mail list screen whose list controller loads message headers through it: the controller takes
 * its interactor and presenter factories, and closes the screen when the host cannot serve it.
 */
public abstract class HeadersAccessorFragment extends AbstractUndoHandlerFragment {

    /**
     * Closes the host activity; does nothing while detached.
     */
    public void finish() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
