/*
 * Runnable that calls NewActionsDrawer.scrollNestedToBottom on the captured drawer each time it is
 * run.
 */
package ru.pelraro.ui.fragments.mailbox.newactions;

public final class NewActionsShowRunnable implements Runnable {
    public final NewActionsDrawer drawer;

    public NewActionsShowRunnable(NewActionsDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void run() {
        NewActionsDrawer.scrollNestedToBottom(drawer);
    }
}
