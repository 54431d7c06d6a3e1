/*
 * View click listener that forwards each click, with the stored adapter, to
 * ThreadMessagesAdapter.avatarClick.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class ThreadMessageClickListener implements View.OnClickListener {
	public final ThreadMessagesAdapter adapter;

	public ThreadMessageClickListener(ThreadMessagesAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		ThreadMessagesAdapter.avatarClick(this.adapter, view);
	}
}
