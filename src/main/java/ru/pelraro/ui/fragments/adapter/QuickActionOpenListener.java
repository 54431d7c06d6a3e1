/*
 * Quick-action open and close callback that forwards the opened flag and the item, with the stored
 * Context, to ExternalSearchMailMessagesAdapter.trackQuickActionShow.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;

public final class QuickActionOpenListener implements QuickActionsAdapter.OnQaOpenListener {
	public final Context context;

	public QuickActionOpenListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onOpenChanged(boolean opened, Object item) {
		ExternalSearchMailMessagesAdapter.trackQuickActionShow(this.context, opened, item);
	}
}
