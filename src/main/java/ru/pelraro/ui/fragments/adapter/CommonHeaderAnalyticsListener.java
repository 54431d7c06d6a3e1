/*
 * Item click callback that casts the clicked item to a MailHeaderViewHolder and passes it, with
 * the stored adapter and analytics, to CommonMailListAdapter.onHeaderClick.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics;

public final class CommonHeaderAnalyticsListener implements ItemClickListener {
	public final CommonMailListAdapter adapter;
	public final MailsListAnalytics analytics;

	public CommonHeaderAnalyticsListener(CommonMailListAdapter adapter, MailsListAnalytics analytics) {
		this.adapter = adapter;
		this.analytics = analytics;
	}

	@Override
	 public final void onItemClick(Object item) {
		// The cast throws ClassCastException if any item other than a MailHeaderViewHolder arrives
		// here.
		CommonMailListAdapter.onHeaderClick(this.adapter, this.analytics, (MailHeaderViewHolder) item);
	}
}
