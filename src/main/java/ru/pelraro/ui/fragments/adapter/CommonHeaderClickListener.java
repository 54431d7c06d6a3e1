/*
 * Item click callback that casts the item to a MailHeaderViewHolder and forwards it, with the
 * stored adapter, to CommonMailListAdapter.onHeaderLongClick.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;

public final class CommonHeaderClickListener implements ItemClickListener {
	public final CommonMailListAdapter adapter;

	public CommonHeaderClickListener(CommonMailListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	 public final void onItemClick(Object item) {
		CommonMailListAdapter.onHeaderLongClick(this.adapter, (MailHeaderViewHolder) item);
	}
}
