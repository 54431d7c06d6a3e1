/*
 * Adapts a NotificationPermissionFragment to View.OnClickListener: each click is passed, with the
 * clicked view, to the fragment's static onSkipClickListener handler.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

import android.view.View;

public final class NotificationThirdClickListener implements View.OnClickListener {
    public final NotificationPermissionFragment fragment;

    public NotificationThirdClickListener(NotificationPermissionFragment impl) {
        this.fragment = impl;
    }

    @Override
    public final void onClick(View view) {
        NotificationPermissionFragment.onSkipClickListener(this.fragment, view);
    }
}
