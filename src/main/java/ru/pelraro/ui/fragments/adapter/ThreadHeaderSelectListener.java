/*
 * Item click callback that casts the item to a MailHeaderViewHolder and passes it, with the stored
 * adapter, to ThreadMessagesAdapter.itemClick.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;

public final class ThreadHeaderSelectListener implements ItemClickListener {
	public final ThreadMessagesAdapter adapter;

	public ThreadHeaderSelectListener(ThreadMessagesAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(Object item) {
		ThreadMessagesAdapter.itemClick(this.adapter, (MailHeaderViewHolder) item);
	}
}
