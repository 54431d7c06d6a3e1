/*
 * Click listener holding a PersonalDataProcessingFragment; each click calls that class's static
 * onPolicyClick with the fragment and the clicked view.
 */
package ru.pelraro.ui.fragments.settings.personaldata.processing;

import android.view.View;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final PersonalDataProcessingFragment fragment;

    public PrivacyPolicyClickListener(PersonalDataProcessingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PersonalDataProcessingFragment.onPolicyClick(this.fragment, view);
    }
}
