/*
 * Click listener that sends each click to the static forceAuthWithVkid helper on
 * BeforeRecoveryForceVKIDAuthFragment, passing the fragment it holds and the clicked view.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

import android.view.View;

public final class ForceVkidAuthSecondClickListener implements View.OnClickListener {

    public final BeforeRecoveryForceVKIDAuthFragment mFragment;

    public ForceVkidAuthSecondClickListener(BeforeRecoveryForceVKIDAuthFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BeforeRecoveryForceVKIDAuthFragment.forceAuthWithVkid(mFragment, v);
    }
}
