/*
 * Adapts a NotificationPermissionFragment to View.OnClickListener: each click is passed, with the
 * clicked view, to the fragment's static onNextClickListener handler.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import android.view.View;

public final class NotificationFirstClickListener implements View.OnClickListener {
    public final NotificationPermissionFragment fragment;

    public NotificationFirstClickListener(NotificationPermissionFragment impl) {
        this.fragment = impl;
    }

    @Override
    public final void onClick(View view) {
        NotificationPermissionFragment.onNextClickListener(this.fragment, view);
    }
}
