/*
 * Adapts a NotificationPermissionFragment to View.OnClickListener: each click is passed, with the
 * clicked view, to the fragment's static onCloseClickListener handler.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import android.view.View;

public final class NotificationSecondClickListener implements View.OnClickListener {
    public final NotificationPermissionFragment fragment;

    public NotificationSecondClickListener(NotificationPermissionFragment impl) {
        this.fragment = impl;
    }

    @Override
    public final void onClick(View view) {
        NotificationPermissionFragment.onCloseClickListener(this.fragment, view);
    }
}
