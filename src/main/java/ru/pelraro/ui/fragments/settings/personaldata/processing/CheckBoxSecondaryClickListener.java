/*
 * Click listener bound to one CheckBox, like CheckBoxClickListener, but each click goes to
 * SettingsViewHolder.onCheckBoxSecondaryClick with that box and the clicked view instead.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxSecondaryClickListener implements View.OnClickListener {
    public final CheckBox checkBox;

    public CheckBoxSecondaryClickListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        PersonalDataProcessingSettingsAdapter.SettingsViewHolder.onCheckBoxSecondaryClick(this.checkBox, view);
    }
}
