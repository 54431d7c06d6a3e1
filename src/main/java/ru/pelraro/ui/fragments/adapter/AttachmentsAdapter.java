/*
 * Shows attachments for viewing and forwards taps on them. Each item view's holder passes click
 * and long-click events to the supplied listener with the item's adapter position. Money
 * attachments are bound so that the delete button disappears once their transaction is done.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.W, logTag = "AccountsAdapter")
public class AttachmentsAdapter extends BaseAttachmentsAdapter {

	private final OnAttachClickListener clickListener;

	public AttachmentsAdapter(Context context, List<? extends AttachableEntity> data, String accountMailLogin,
							  @NotNull OnAttachClickListener clickListener, DeleteAttachmentCallback deleteAttachmentCallback, AttachLocation location) {
		super(context, data, accountMailLogin, deleteAttachmentCallback, location);
		this.clickListener = clickListener;
	}

	@Override
	void bindMoneyViewHolder(AttachViewBinder.MoneyAttachViewHolder holder, AttachMoneyViewModel item) {
		getAttachBinder().bindMoneyItemWithDelete(holder, item);
	}

	@Override
	protected AttachViewHolder createAttachViewHolder(ViewGroup parent) {
		// Each holder gets the same listener instance passed to the constructor.
		return new AttachViewHolder(parent, clickListener);
	}

	public static class AttachViewHolder extends AttachViewBinder.AttachViewHolder implements View.OnClickListener, View.OnLongClickListener {
		private final AttachmentsAdapter.OnAttachClickListener clickListener;

		public AttachViewHolder(View itemView, @NotNull AttachmentsAdapter.OnAttachClickListener clickListeners) {
			super(itemView);
			clickListener = clickListeners;
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// getAdapterPosition can be RecyclerView.NO_POSITION while the item is being removed;
			// the listener gets that value unchanged.
			clickListener.onItemClick(getAdapterPosition());
		}

		@Override
		public boolean onLongClick(View view) {
			clickListener.onItemLongClick(getAdapterPosition());
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	}

	public interface OnAttachClickListener {
		void onItemClick(int position);

		void onItemLongClick(int position);
	}
}
