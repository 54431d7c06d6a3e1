/*
 * Click listener that holds a BackDropBehavior and its content ViewGroup. On each click it passes
 * both, with the clicked view, to the static onBackHeaderClickedStatic handler.
 */
package ru.pelraro.ui.backdrop;

import android.view.View;
import android.view.ViewGroup;

public final class BackDropBehaviorClickListener implements View.OnClickListener {
    public final BackDropBehavior behavior;
    public final ViewGroup content;

    public BackDropBehaviorClickListener(BackDropBehavior behavior, ViewGroup content) {
        this.behavior = behavior;
        this.content = content;
    }

    @Override
    public final void onClick(View v) {
        BackDropBehavior.onBackHeaderClickedStatic(behavior, content, v);
    }
}
