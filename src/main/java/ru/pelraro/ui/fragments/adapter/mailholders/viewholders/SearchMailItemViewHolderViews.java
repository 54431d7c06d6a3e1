/*
 * Adds the text view with the folder id to the common row views, found in the same row after the
 * base lookups.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

public class SearchMailItemViewHolderViews extends MailItemViewHolderViews {

	public final TextView folderView;

	public SearchMailItemViewHolderViews(View convertView) {
		super(convertView);
		folderView = (TextView) convertView.findViewById(R.id.folder);
	}
}
