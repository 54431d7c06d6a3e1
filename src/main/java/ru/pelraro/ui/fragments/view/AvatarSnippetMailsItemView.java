/*
 * A SnippetMailsItemView that adds nothing beyond a context-only constructor.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;

public class AvatarSnippetMailsItemView extends SnippetMailsItemView {
    public AvatarSnippetMailsItemView(Context context) {
        super(context);
    }
}
