package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A clickable area (a banner's call-to-action button) with its label centred inside: the whole
 * area takes the clicks, the label only shows the text.
 */
public class TextInsideClickableView extends FrameLayout {

    private final TextView textView;

    public TextInsideClickableView(Context context) {
        this(context, null);
    }

    public TextInsideClickableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
