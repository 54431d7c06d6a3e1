/*
 * Click listener that sends the clicked View, the captured drawer and the Actions value fixed at
 * construction to NewActionsDrawer.onActionClick.
 */
package ru.pelraro.ui.fragments.mailbox.newactions;

import android.view.View;

public final class NewActionsItemClickListener implements View.OnClickListener {
    public final NewActionsDrawer drawer;
    public final Actions actions;

    public NewActionsItemClickListener(NewActionsDrawer drawer, Actions actions) {
        this.drawer = drawer;
        this.actions = actions;
    }

    @Override
    public void onClick(View view) {
        NewActionsDrawer.onActionClick(drawer, actions, view);
    }
}
