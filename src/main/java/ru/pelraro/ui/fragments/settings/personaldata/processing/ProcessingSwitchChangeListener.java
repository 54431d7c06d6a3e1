/*
 * Checked-change listener for the switch path: it holds the adapter and one
 * PersonalDataProcessingInfo item, and each toggle sends them, the button and its new state to
 * SettingsViewHolder.onProcessingSwitchChanged.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing;

import android.widget.CompoundButton;

public final class ProcessingSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final PersonalDataProcessingSettingsAdapter adapter;
    /**
     * The item is captured once, so a listener reports on the same item for as long as it stays
     * attached.
     */
    public final PersonalDataProcessingInfo info;

    public ProcessingSwitchChangeListener(PersonalDataProcessingSettingsAdapter adapter, PersonalDataProcessingInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PersonalDataProcessingSettingsAdapter.SettingsViewHolder.onProcessingSwitchChanged(this.adapter, this.info, compoundButton, isChecked);
    }
}
