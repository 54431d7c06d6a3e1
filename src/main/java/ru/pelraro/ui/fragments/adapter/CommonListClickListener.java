/*
 * View click listener that forwards each click, with the adapter it holds, to
 * CommonMailListAdapter.onAvatarClick.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class CommonListClickListener implements View.OnClickListener {
	public final CommonMailListAdapter adapter;

	public CommonListClickListener(CommonMailListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		CommonMailListAdapter.onAvatarClick(this.adapter, view);
	}
}
