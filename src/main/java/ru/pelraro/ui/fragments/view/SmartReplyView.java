/*
 * A RecyclerView subclass with no behaviour of its own: each of its three constructors hands its
 * arguments straight to RecyclerView, so layouts can name it as a distinct type.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of suggested quick replies under a letter.
 */
public class SmartReplyView extends RecyclerView {

    public SmartReplyView(Context context) {
        super(context);
    }

    public SmartReplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartReplyView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
