package ru.pelraro.ui.registration;

import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.ui.auth.universal.authDesign.AuthDesignFactory;
import ru.pelraro.ui.auth.universal.authDesign.RegistrationDesign;

/**
 * The confirmation step of the mail sign-up, in the registration design of the sign-in screens:
 * its theme, its confirmation layouts and its network picture background.
 */
@AndroidEntryPoint
public class ConfirmationMailRuActivity extends Hilt_ConfirmationMailRuActivity {

    private RegistrationDesign registrationDesign;

    @Override
    protected int getLayoutRes() {
        return isCodeConfirmation() ? registrationDesign.getConfirmPhoneLayout() : registrationDesign.getConfirmQuestionLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The design is made before super.onCreate, which sets the layout through getLayoutRes.
        DynamicStringsFactoryInstaller.installAppCompat(this);
        registrationDesign = new AuthDesignFactory(this).createRegistrationDesign();
        registrationDesign.setupTheme();
        super.onCreate(savedInstanceState);
        registrationDesign.applyBackground();
    }
}
