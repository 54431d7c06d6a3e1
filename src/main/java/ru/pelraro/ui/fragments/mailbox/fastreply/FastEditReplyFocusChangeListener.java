/*
 * Focus listener that pairs a gesture-navigation padding handler with a FastEditReplyView. Each
 * focus change passes both, together with the view and its new focus state, to
 * FastEditReplyView.handleFocusChange.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import android.view.View;

public final class FastEditReplyFocusChangeListener implements View.OnFocusChangeListener {
    public final GestureNavigationPaddingHandler handler;
    public final FastEditReplyView view;

    public FastEditReplyFocusChangeListener(GestureNavigationPaddingHandler gestureNavigationPaddingHandler, FastEditReplyView fastEditReplyView) {
        this.handler = gestureNavigationPaddingHandler;
        this.view = fastEditReplyView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        FastEditReplyView.handleFocusChange(this.handler, this.view, view, hasFocus);
    }
}
