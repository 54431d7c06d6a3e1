/*
 * Item click callback that casts the item to a MailHeaderViewHolder and passes it, with the
 * adapter, to ThreadMessagesAdapter.startSelectionFromHolder.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;

public final class ThreadHeaderClickListener implements ItemClickListener {
	public final ThreadMessagesAdapter adapter;

	public ThreadHeaderClickListener(ThreadMessagesAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	 public final void onItemClick(Object item) {
		ThreadMessagesAdapter.startSelectionFromHolder(this.adapter, (MailHeaderViewHolder) item);
	}
}
