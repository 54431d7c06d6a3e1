/*
 * Runnable that holds a QuickActionView and one MessageScroll, and on run passes both to
 * QuickActionView.performScroll, so a scroll step can be posted or delayed.
 */
package ru.pelraro.ui.fragments.view.quickactions;

public final class ScrollRunnable implements Runnable {

    public final QuickActionView view;
    public final QuickActionView.MessageScroll scroll;

    public ScrollRunnable(final QuickActionView view, final QuickActionView.MessageScroll scroll) {
        this.view = view;
        this.scroll = scroll;
    }

    @Override
    public final void run() {
        QuickActionView.performScroll(view, scroll);
    }
}
