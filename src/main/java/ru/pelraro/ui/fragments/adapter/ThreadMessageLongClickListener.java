/*
 * Long-click listener that forwards to ThreadMessagesAdapter.avatarLongClick and returns its
 * result, which tells Android whether the long click was consumed.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class ThreadMessageLongClickListener implements View.OnLongClickListener {
	public final ThreadMessagesAdapter adapter;

	public ThreadMessageLongClickListener(ThreadMessagesAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View view) {
		return ThreadMessagesAdapter.avatarLongClick(this.adapter, view);
	}
}
