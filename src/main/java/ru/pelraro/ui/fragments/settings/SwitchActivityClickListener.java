/*
 * Forwards a view click to SwitchActivity.onSwitchViewClick, passing along the activity captured
 * at construction and the clicked view.
 */
package ru.pelraro.ui.fragments.settings;

import android.view.View;

public final class SwitchActivityClickListener implements View.OnClickListener {
    public final SwitchActivity activity;

    public SwitchActivityClickListener(SwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SwitchActivity.onSwitchViewClick(activity,v);
    }
}
