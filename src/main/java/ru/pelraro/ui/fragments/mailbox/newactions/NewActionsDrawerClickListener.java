/*
 * On click, calls NewActionsDrawer.onCloseFabClick with the drawer captured at construction and
 * the clicked View.
 */
package ru.pelraro.ui.fragments.mailbox.newactions;

import android.view.View;

public final class NewActionsDrawerClickListener implements View.OnClickListener {
    public final NewActionsDrawer drawer;

    public NewActionsDrawerClickListener(NewActionsDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View view) {
        NewActionsDrawer.onCloseFabClick(drawer, view);
    }
}
