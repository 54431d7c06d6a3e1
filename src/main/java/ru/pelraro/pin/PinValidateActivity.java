package ru.pelraro.pin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.pelraro.pin.background.BackgroundSetter;

/**
 * The lock screen opened over the app while access is not granted. Back leaves the app; only a
 * valid PIN (or fingerprint) closes it.
 */
@AndroidEntryPoint
public class PinValidateActivity extends Hilt_PinValidateActivity {

    @Inject
    public BackgroundSetter backgroundSetter;

    @Inject
    public PinValidationService pinValidationService;

    @Inject
    public PinAnalytics pinAnalytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backgroundSetter.setBackground(findViewById(R.id.pin_background));
        findViewById(R.id.pin_toolbar).setVisibility(View.GONE);
        showFirstFragment(savedInstanceState, new PinValidateFragmentFactory(pinDataRepository).createFragment());
    }

    /**
     * The PIN may have been entered on a lock screen of another task meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pinValidationService.isAccessGranted()) {
            pinAnalytics.pinFinishedSinceAlreadyEntered();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        pinNavigator.exitApp(this);
    }
}
