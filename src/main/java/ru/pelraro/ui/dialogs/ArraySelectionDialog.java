/*
 * List dialog showing ActionEnum items passed in the serializable "actions" argument, with an
 * optional title taken from "title_string" or else "title_res_id". onCreateDialog builds the
 * adapter; a tap delivers the chosen item and dismisses the dialog, and cancelling reports
 * cancelResult. The chosen item goes out as the "extra_item_click_action" extra with RESULT_OK,
 * only when a target fragment or result receiver exists and the fragment is shown as a dialog.
 * Subclasses add extras through configureResultIntent and can supply their own adapter.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.uikit.dialog.AlertDialog;

public class ArraySelectionDialog extends ResultReceiverDialog {

	/**
	 * Assigned in onCreateDialog; deliverItemResult reads items from it, so results can only be
	 * delivered after the dialog is built.
	 */
	private ArrayAdapter<ActionEnum> adapter;

	/**
	 * Empty hook called just before the result is sent, with the tapped position.
	 */
	protected void configureResultIntent(Intent intent, int position) {
	}

	private static class ItemsAdapter extends ArrayAdapter<ActionEnum> {
		private final Context context;

		public ItemsAdapter(Context context, int resource, ActionEnum[] values) {
			super(context, resource, values);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row is reused as is; only a new row is inflated from select_dialog_item.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.select_dialog_item, null);
			}

			final ActionEnum actionEnum = getItem(position);
			if (actionEnum != null) {
				TextView label = (TextView) view.findViewById(android.R.id.text1);
				if (label != null) {
					label.setText(actionEnum.toString(context));
				}

				// The row's view tag is only replaced when the item supplies a non-null tag.
				String tag = actionEnum.getTag(context);
				if (tag != null) {
					view.setTag(tag);
				}
			}
			return view;
		}
	}

	/**
	 * Accepts a plain Object[] only if every element implements ActionEnum, copying them into a
	 * typed array; any other element throws.
	 */
	private ActionEnum[] toActionArray(Object[] arr) {
		List<ActionEnum> list = new ArrayList<ActionEnum>();
		for (Object item : arr) {
			if (item instanceof ActionEnum) {
				list.add((ActionEnum) item);
			} else {
				throw new RuntimeException("actions are Object[], size = " + arr.length + item.getClass().getSimpleName());
			}
		}
		return list.toArray(new ActionEnum[list.size()]);
	}

	protected static int getItemLayoutRes() {
		return R.layout.select_dialog_item;
	}

	private void onItemSelected(int which) {
		deliverItemResult(which);
		// dismissAllowingStateLoss lets the dialog close even if the fragment's state has already
		// been saved.
		dismissAllowingStateLoss();
	}

	protected Adapter getAdapter() {
		return adapter;
	}

	protected ArrayAdapter<ActionEnum> createAdapter(Context context) {
		Object actions = getArguments().getSerializable("actions");
		// A typed ActionEnum[] is used directly; a plain Object[] is converted element by element
		// first.
		if (actions instanceof ActionEnum[]) {
			return new ItemsAdapter(context, getItemLayoutRes(), (ActionEnum[]) actions);
		} else if (actions instanceof Object[]) {
			return new ItemsAdapter(context, getItemLayoutRes(), toActionArray((Object[]) actions));
		} else {
			throw new RuntimeException("actions type are " + actions.getClass().getSimpleName());
		}
	}

	protected void deliverItemResult(int which) {
		// With neither a target fragment nor a result receiver, a tap only dismisses the dialog.
		if (getTargetFragment() != null || getResultReceiver() != null) {
			if (getShowsDialog()) {
				Intent intent = new Intent();
				// The selected item must also implement Serializable, since ActionEnum alone does
				// not guarantee this cast succeeds.
				intent.putExtra("extra_item_click_action", (Serializable) adapter.getItem(which));
				configureResultIntent(intent, which);
				sendResult(Activity.RESULT_OK, intent);
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		cancelResult();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// A title string takes priority over a title resource id; with neither, the dialog has no
		// title.
		if (getArguments().getString("title_string") != null) {
			builder.setTitle(getArguments().getString("title_string"));
		} else if (getArguments().getInt("title_res_id") != 0) {
			builder.setTitle(getArguments().getInt("title_res_id"));
		}

		// Uses the builder's context so the rows are inflated with the dialog's theme.
		adapter = createAdapter(builder.getContext());

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onItemSelected(which);
			}
		});
		return builder.create().asDialog();
	}

	/**
	 * Contract for list items: an id, an icon resource, a label and an optional view tag, the last
	 * two resolved with a context.
	 */
	public interface ActionEnum {

		int getId();

		int getIconResId();

		String toString(Context context);

		String getTag(Context context);
	}
}
