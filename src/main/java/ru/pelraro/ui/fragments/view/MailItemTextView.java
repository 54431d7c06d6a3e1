package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Sender and subject line of a letter in the list; unread letters show them in bold.
 */
public class MailItemTextView extends AppCompatTextView {

    public MailItemTextView(Context context) {
        super(context);
    }

    public MailItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBold(boolean bold) {
        setTypeface(Typeface.create(getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
    }
}
