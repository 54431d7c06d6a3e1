/*
 * Click listener holding a Kotlin no-argument callback. Each click hands that callback and the
 * clicked view to AnimationViewHolder's static onActionClick.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class AnimationViewHolderClickListener implements View.OnClickListener {
    public final Function0 callback;
    public AnimationViewHolderClickListener(Function0 function0) {
        this.callback = function0;
    }
    @Override
    public final void onClick(View view) {
        AnimationViewHolder.onActionClick(this.callback, view);
    }
}
