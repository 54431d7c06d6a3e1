/*
 * Checked-change listener that captures an adapter and one PersonalDataProcessingInfo item when
 * created, then forwards every change of the button, with its new checked state, to
 * SettingsViewHolder.onProcessingCheckedChanged.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing;

import android.widget.CompoundButton;

public final class ProcessingCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final PersonalDataProcessingSettingsAdapter adapter;
    /**
     * Fixed at construction, so changes always report this item even if the button is later
     * reused.
     */
    public final PersonalDataProcessingInfo info;

    public ProcessingCheckChangeListener(PersonalDataProcessingSettingsAdapter adapter, PersonalDataProcessingInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PersonalDataProcessingSettingsAdapter.SettingsViewHolder.onProcessingCheckedChanged(this.adapter, this.info, compoundButton, isChecked);
    }
}
