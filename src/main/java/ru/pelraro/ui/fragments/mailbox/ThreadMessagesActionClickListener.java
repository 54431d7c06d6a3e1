/*
 * Click listener that passes the stored fragment and the clicked view to
 * ThreadMessagesFragment.onThreadMessagesActionClick; it holds no other state.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class ThreadMessagesActionClickListener implements View.OnClickListener {
    public final ThreadMessagesFragment fragment;

    public ThreadMessagesActionClickListener(ThreadMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ThreadMessagesFragment.onThreadMessagesActionClick(this.fragment, view);
    }
}
