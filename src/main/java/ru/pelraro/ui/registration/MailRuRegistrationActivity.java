/*
 * Hosts the registration flow in a single fragment container and answers the registration
 * fragment's setup questions from intent extras and the app configuration. onCreate installs
 * dynamic strings and sets the theme before the superclass call. It then builds the dark-theme
 * handler and the VK email restore helper, and only then chooses the first fragment. When the
 * intent marks the launch as following a social sign-up, a social binding fragment is shown.
 * Otherwise it shows either the tabbed screen or the single registration fragment. Each fragment
 * is added under one tag, "reg_fragment", which is also used to avoid adding it twice.
 */
package ru.pelraro.ui.registration;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelper;
import ru.pelraro.credentialsexchanger.unblockvkusers.RestoreVkEmailHelperHolder;
import ru.pelraro.registration.request.SocialAuthKnownFields;
import ru.pelraro.registration.ui.RegistrationMailRuFragment;
import ru.pelraro.ui.BundleAnalyzer;
import ru.pelraro.ui.auth.unblockvkusers.RestoreVkEmailHelperDelegate;
import ru.pelraro.ui.auth.universal.authDesign.AuthDesignFactory;
import ru.pelraro.ui.auth.universal.authDesign.RegistrationDesign;
import ru.pelraro.ui.fragments.AfterVkcRegistrationLibverifyFragment;
import ru.pelraro.ui.fragments.RegistrationLibverifyFragment;
import ru.pelraro.ui.fragments.regtabs.RegistrationTabsFragment;
import ru.pelraro.util.DarkThemeStateHandler;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MailRuRegistrationActivity", logLevel = Level.D)
@AndroidEntryPoint
public class MailRuRegistrationActivity extends Hilt_MailRuRegistrationActivity implements RegistrationMailRuFragment.RegistrationSetup, RestoreVkEmailHelperHolder {

    /**
     * Built in onCreate by AuthDesignFactory. It supplies the theme, the background and the
     * layout, so getLayoutRes only works after it is set.
     */
    private RegistrationDesign registrationDesign;


    /**
     * A missing extras bundle and a missing after_social_reg key both yield false.
     */
    @NonNull
    private Boolean isAfterSocialReg() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return false;
        }
        return extras.getBoolean("after_social_reg", false);
    }

    private void setupInitialFragment() {
        final String tag = "reg_fragment";
        // If a fragment with this tag already exists, for example one restored after recreation,
        // setup is skipped so that a second copy is not added on top of it.
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            if (isAfterSocialReg()) {
                addSocialBindFragment();
            } else {
                addRegistrationFragment();
            }
            // Flushes any pending fragment transactions before the action bar is initialised.
            getSupportFragmentManager().executePendingTransactions();
            initActionBar();
        }
    }

    private void addSocialBindFragment() {
        String bindTypeToken = getIntent().getStringExtra("social_bind_type_key");
        // Defaults to VK. Only a token equal to ESIA's string token selects ESIA, so a missing or
        // unrecognised token stays VK.
        CredentialsExchanger.SocialBindType bindType = CredentialsExchanger.SocialBindType.VK;
        if (bindTypeToken != null) {
            if (bindTypeToken.equals(CredentialsExchanger.SocialBindType.ESIA.getStringToken())) {
                bindType = CredentialsExchanger.SocialBindType.ESIA;
            }
        }
        final SocialAuthKnownFields socialAuthKnownFields = (SocialAuthKnownFields) getIntent().getSerializableExtra("known_fields");
        // The third argument is the inverse of isFilled(): it is true when the known fields from
        // the social sign-up are reported as incomplete.
        final Fragment fragment = AfterVkcRegistrationLibverifyFragment.newInstance(
                getIntent().getStringExtra("signup_token"),
                socialAuthKnownFields,
                !socialAuthKnownFields.isFilled(),
                bindType
        );
        addFragment(fragment);
    }

    private void addRegistrationFragment() {
        final String registrationToken = getIntent().getStringExtra("signup_token");
        final SocialAuthKnownFields knownFields = (SocialAuthKnownFields) getIntent().getSerializableExtra("known_fields");
        // Tabs are chosen only when the configuration enables them and the intent carries neither
        // a signup token nor known fields. For example, tabs enabled plus a token still gives the
        // libverify fragment.
        addFragment(
                shouldUseTabs() && registrationToken == null && knownFields == null
                        ? RegistrationTabsFragment.newInstance()
                        : RegistrationLibverifyFragment.newInstance(registrationToken, knownFields));
    }

    /**
     * The commit runs immediately and tolerates state loss, so the fragment exists when this
     * returns, even after state has been saved.
     */
    public void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment, "reg_fragment")
                .commitNowAllowingStateLoss();
    }

    @NonNull
    @Override
    public RestoreVkEmailHelper getRestoreVkEmailHelper() {
        return restoreVkEmailHelper;
    }

    /**
     * Replaces whatever the container holds, keeping the same tag so that the duplicate check in
     * setupInitialFragment still finds it.
     */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, "reg_fragment")
                .commitNowAllowingStateLoss();
    }

    @Override
    protected int getLayoutRes() {
        return registrationDesign.getSwitcherLayout();
    }

    @Nullable
    @Override
    public String getPreselectedDomain() {
        return getIntent().getStringExtra("EXTRA_PRESELECTED_DOMAIN");
    }

    @Override
    public String getPreselectedLogin() {
        return getIntent().getStringExtra("EXTRA_PRESELECTED_LOGIN");
    }

    /**
     * Resources are taken from the application context rather than from this activity's own
     * context.
     */
    @Override
    public Resources getResources() {
        return getApplicationContext().getResources();
    }

    private DarkThemeStateHandler darkThemeStateHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate must run after these steps, so the strings factory and the theme
        // are in place before it.
        DynamicStringsFactoryInstaller.installAppCompat(this);
        bundleAnalyzer = new BundleAnalyzer(this);
        registrationDesign = new AuthDesignFactory(this).createRegistrationDesign();
        registrationDesign.setupTheme();
        super.onCreate(savedInstanceState);
        // Created after the superclass onCreate. onResume uses it to detect a theme change.
        darkThemeStateHandler = new DarkThemeStateHandler(this);
        registrationDesign.applyBackground();
        // Bound to the same fragment container that the registration fragments use.
        restoreVkEmailHelper = new RestoreVkEmailHelperDelegate(this, R.id.fragment_container);
        setupInitialFragment();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so a changed dark-theme state recreates the activity before
        // resuming goes further.
        darkThemeStateHandler.recreateIfChanged();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the superclass has written its state, so the analyzer sees the full outgoing
        // bundle.
        bundleAnalyzer.analyze(outState);
    }

    @Override
    public boolean shouldUseTabs() {
        // The configuration is read on each call, so the choice follows the current configuration
        // rather than a cached value.
        return ConfigurationRepository.from(this).getConfiguration().getRegistrationTabs().isEnabled();
    }

    @Override
    public boolean isInternetRuRegistrationEnabled() {
        return ConfigurationRepository.from(this).getConfiguration().isInternetRuRegistrationEnabled();
    }

    @Override
    public boolean isInternetRuSecurityEnabled() {
        return ConfigurationRepository.from(this).getConfiguration().isInternetRuSecurityEnabled();
    }

    /**
     * Created at the start of onCreate and used only when state is saved.
     */
    private BundleAnalyzer bundleAnalyzer;
    /**
     * Created in onCreate and returned by getRestoreVkEmailHelper, which must therefore not be
     * called before onCreate.
     */
    private RestoreVkEmailHelper restoreVkEmailHelper;
}
