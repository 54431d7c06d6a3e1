/*
 * Click listener bound to one MetaThread; each click passes that thread, the adapter and the view
 * to CommonMailListAdapter.onToggleReadClick, so a view shown for another thread needs a new
 * listener.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import ru.pelraro.data.entities.MetaThread;

public final class CommonThreadClickListener implements View.OnClickListener {
	public final CommonMailListAdapter adapter;
	public final MetaThread thread;

	public CommonThreadClickListener(CommonMailListAdapter adapter, MetaThread thread) {
		this.adapter = adapter;
		this.thread = thread;
	}

	@Override
	public final void onClick(View view) {
		CommonMailListAdapter.onToggleReadClick(this.adapter, this.thread, view);
	}
}
