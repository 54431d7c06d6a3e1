/*
 * Builds a selection-menu dialog from serializable Item entries and reads back which item was
 * chosen. Creator collects Items and an optional title, packs them into a Bundle under "actions"
 * and "title_string", and attaches that bundle to a new WebViewMenu. The dialog differs from its
 * parent only in closing when the user touches outside it. getClickedItem reverses the flow by
 * pulling the chosen Item out of a result Intent.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.StringRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebViewMenu  extends ArraySelectionDialog {

	/**
	 * A missing extra yields null; any stored object must be an Item or the cast fails.
	 */
	public static Item getClickedItem(Intent data) {
		return (Item) data.getSerializableExtra("extra_item_click_action");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * Menu entry holding an id, a string resource for its label, an optional extra string and an
	 * integer type; it reports no icon (0) and no tag (null).
	 */
	public static class  Item implements ArraySelectionDialog.ActionEnum, Serializable {

		private final int mId;
		private final int mResId;
		private final String mExtra;
		private final int mType;

		private Item(int id, int resId, String extra, int type) {
			mId = id;
			mResId = resId;
			mExtra = extra;
			mType = type;
		}

		public String getExtra() {
			return mExtra;
		}

		@Override
		public String toString(Context context) {
			// The label is looked up from the resource id each time, using the resources of the
			// given context.
			return context.getResources().getString(mResId);
		}

		@Override
		public int getId() {
			return mId;
		}

		@Override
		public String getTag(Context context) {
			return null;
		}

		@Override
		public int getIconResId() {
			return 0;
		}

		public int getType() {
			return mType;
		}
	}

	public static class  Creator {

		/**
		 * Kept in insertion order; createArguments copies them into an Object[] in that same
		 * order.
		 */
		private List<Item> items = new ArrayList<>();
		private String title;

		public void addItem(int actionId, @StringRes final int actionName, String extra, int type) {
			items.add(new Item(actionId, actionName, extra, type));
		}

		/**
		 * Each call copies the current items into a new array for a new dialog, so later addItem
		 * calls do not change dialogs that were already built.
		 */
		public ArraySelectionDialog build() {
			ArraySelectionDialog dialog = new WebViewMenu();
			Bundle args = createArguments();
			dialog.setArguments(args);
			return dialog;
		}

		protected Bundle createArguments() {
			Bundle args = new Bundle();
			args.putSerializable("actions", items.toArray());
			// With no title set, the key is left out of the bundle entirely rather than stored as
			// null.
			if (title != null) {
				args.putString("title_string", title);
			}
			return args;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

}
