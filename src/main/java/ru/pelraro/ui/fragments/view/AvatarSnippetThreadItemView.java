/*
 * A SnippetThreadItemView whose constructors only pass their arguments on.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

public class AvatarSnippetThreadItemView extends SnippetThreadItemView {
    /**
     * The shorter constructors fill in a null attribute set and a default style of 0.
     */
    public AvatarSnippetThreadItemView(Context context) {
        this(context, null);
    }

    public AvatarSnippetThreadItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarSnippetThreadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
