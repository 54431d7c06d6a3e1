/*
 * Click listener that passes the stored fragment and the clicked view to
 * ThreadMessagesFragment.onThreadMessagesSecondClick; it holds no other state.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class ThreadMessagesSecondClickListener implements View.OnClickListener {
    public final ThreadMessagesFragment fragment;

    public ThreadMessagesSecondClickListener(ThreadMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ThreadMessagesFragment.onThreadMessagesSecondClick(this.fragment, view);
    }
}
