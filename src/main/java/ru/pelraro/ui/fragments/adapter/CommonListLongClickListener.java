/*
 * Long-click listener that forwards to CommonMailListAdapter.onAvatarLongClick and returns its
 * result, which tells Android whether the long click was consumed.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public final class CommonListLongClickListener implements View.OnLongClickListener {
	public final CommonMailListAdapter adapter;

	public CommonListLongClickListener(CommonMailListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View view) {
		return CommonMailListAdapter.onAvatarLongClick(this.adapter, view);
	}
}
