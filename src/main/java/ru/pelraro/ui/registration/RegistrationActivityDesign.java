package ru.pelraro.ui.registration;

import android.app.Activity;

import com.my.mail.R;

import ru.pelraro.ui.auth.universal.authDesign.AuthDesignFactory;

/**
 * The look of the phone sign-up screen: the sign-up fragment under the toolbar, in a coordinator
 * layout that holds the snackbars, over the background of the registration design.
 */
public class RegistrationActivityDesign {

    public void apply(Activity activity) {
        activity.setContentView(R.layout.registration_phone_activity);
        new AuthDesignFactory(activity).createRegistrationDesign().applyBackground();
    }
}
