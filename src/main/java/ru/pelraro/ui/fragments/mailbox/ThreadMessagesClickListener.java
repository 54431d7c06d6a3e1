/*
 * Click listener that passes the stored fragment and the clicked view to
 * ThreadMessagesFragment.onThreadMessagesClick; it holds no other state.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class ThreadMessagesClickListener implements View.OnClickListener {
    public final ThreadMessagesFragment fragment;

    public ThreadMessagesClickListener(ThreadMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ThreadMessagesFragment.onThreadMessagesClick(this.fragment, view);
    }
}
