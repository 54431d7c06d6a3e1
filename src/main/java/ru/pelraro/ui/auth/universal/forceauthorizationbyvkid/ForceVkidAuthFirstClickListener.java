/*
 * Click listener that sends each click to the static openRecoveryPassword helper on
 * BeforeRecoveryForceVKIDAuthFragment, passing the fragment it holds and the clicked view.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

import android.view.View;

public final class ForceVkidAuthFirstClickListener implements View.OnClickListener {

    public final BeforeRecoveryForceVKIDAuthFragment mFragment;

    public ForceVkidAuthFirstClickListener(BeforeRecoveryForceVKIDAuthFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BeforeRecoveryForceVKIDAuthFragment.openRecoveryPassword(mFragment, v);
    }
}
