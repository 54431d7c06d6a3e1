/*
 * Registration screen that reports opening and leaving to analytics. Analytics is used only after
 * super.onCreate, by which point the injection listener registered in the base class has run.
 */
package ru.pelraro.registration;

import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.Analytics;

@AndroidEntryPoint
public class RegistrationActivity extends Hilt_RegistrationActivity {
    @Inject
    Analytics analytics;

    /**
     * Intent extra key whose string value names where registration was started from; getExtraFrom
     * reads it.
     */
    public static final String EXTRA_REG_FROM = "extra_registration_from";

    protected int getLayoutRes() {
        return R.layout.registration_activity;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving is logged only if the back press actually finished the activity.
        if (isFinishing()) {
            analytics.leaveRegistration();
        }
    }

    @Override
    protected void onToolbarBackClicked() {
        super.onToolbarBackClicked();
        if (isFinishing()) {
            analytics.leaveRegistration();
        }
    }

    /**
     * Returns null when there are no extras or the key is absent, so openRegistration then
     * receives null as the source.
     */
    private String getExtraFrom() {
        final Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey(EXTRA_REG_FROM)) {
                return args.getString(EXTRA_REG_FROM);
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics.openRegistration(getExtraFrom());
        setContentView(getLayoutRes());
        initActionBar();
    }
}
