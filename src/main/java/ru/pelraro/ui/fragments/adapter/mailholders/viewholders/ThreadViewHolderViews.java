/*
 * Adds the text view with the counter id to the common row views, found in the same row after the
 * base lookups.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

public class ThreadViewHolderViews extends MailItemViewHolderViews {
    public final TextView threadCounter;
    public ThreadViewHolderViews(View convertView) {
        super(convertView);
        threadCounter = (TextView) convertView.findViewById(R.id.counter);
    }
}
