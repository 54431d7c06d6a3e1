/*
 * Click listener bound to one MetaThread; each click passes that thread, the stored adapter and
 * the clicked view to CommonMailListAdapter.onRemoveClick.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import ru.pelraro.data.entities.MetaThread;

public final class CommonThreadActionListener implements View.OnClickListener {
	public final CommonMailListAdapter adapter;
	public final MetaThread thread;

	public CommonThreadActionListener(CommonMailListAdapter adapter, MetaThread thread) {
		this.adapter = adapter;
		this.thread = thread;
	}

	@Override
	public final void onClick(View view) {
		CommonMailListAdapter.onRemoveClick(this.adapter, this.thread, view);
	}
}
