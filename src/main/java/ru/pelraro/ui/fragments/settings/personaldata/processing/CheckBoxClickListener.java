/*
 * Click listener bound to one CheckBox; each click passes that box and the clicked view to
 * SettingsViewHolder.onCheckBoxClick in PersonalDataProcessingSettingsAdapter.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxClickListener implements View.OnClickListener {
    public final CheckBox checkBox;

    public CheckBoxClickListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        PersonalDataProcessingSettingsAdapter.SettingsViewHolder.onCheckBoxClick(this.checkBox, view);
    }
}
