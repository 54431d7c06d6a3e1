/*
 * Read-mail variant of the attachment spacing: the first item's left inset is the
 * attachment_first_padding dimension, read in pixels once at construction.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import com.my.mail.R;

public class AttachmentsInReadMailDecorator extends BaseAttachmentsDecorator {

    private final int firstPadding;

    public AttachmentsInReadMailDecorator(Context context) {
        super(context);
        firstPadding = context.getResources().getDimensionPixelOffset(R.dimen.attachment_first_padding);
    }

    @Override
    protected int getFirstItemLeftPadding() {
        return firstPadding;
    }
}
