/*
 * Runs a sign-in screen split into a login step and a password step, driven by a
 * TwoStepAuthPresenter that calls back through the View interface. The presenter is created in
 * onCreate, attached in onCreateView and detached in onDestroyView. Between those points it picks
 * a Step, and showStep applies the matching ScreenState from the screens map, which toggles
 * layouts, buttons and keyboard behaviour. Error callbacks go to the ScreenState of the given
 * step, so the message lands in that step's error view. Registration requests, analytics and
 * incoming auth messages are handled here too, and keyboard requests are posted to a main-thread
 * Handler that is cleared on detach.
 */
package ru.pelraro.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.my.mail.R;

import java.util.EnumMap;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseLoginScreenFragment;
import ru.pelraro.auth.BaseMessageVisitor;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.auth.DefaultErrorDelegate;
import ru.pelraro.auth.ErrorDelegate;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.Message;
import ru.pelraro.auth.ServiceChooserFragment;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.AvatarSize;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.VkAuthButtonView;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.uikit.view.FontButton;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.KeyboardVisibilityHelper;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;

@LogConfig(logLevel = Level.D, logTag = "MailTwoStepLoginScreenFragment")
public class MailTwoStepLoginScreenFragment extends BaseLoginScreenFragment implements TwoStepAuthPresenter.View, BaseToolbarActivity.OnBackPressedCallback, TwoStepAuthPresenter.LoginFlowInitiator {

    private static final Log log = Log.getLog(MailTwoStepLoginScreenFragment.class);

    /**
     * Delayed focus and keyboard requests run on this main-thread handler; onDetach removes every
     * pending callback so none runs after the fragment leaves its host.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set in onCreate through createPresenter, which subclasses may override; getLayoutId reads
     * its theme, so it must exist before the view is inflated.
     */
    protected TwoStepAuthPresenter mPresenter;
    /**
     * Assigned the presenter itself in onCreate, so the presenter type also serves as the
     * analytics sink for auth errors.
     */
    private AnalyticsDelegate mAnalyticsDelegate;

    protected KeyboardVisibilityHelper mKeyboardHelper;
    protected View loginLayout;
    private View passwordLayout;
    protected View addAccountContainer;
    protected View smsButton;
    protected VkAuthButtonView vkAuthButton;
    protected FontButton proceedButton;
    private ViewGroup buttonsContainer;
    private ImageView userAvatar;
    private TextView userEmailView;
    private MyComInitiator mMyComInitiator;
    /**
     * Error view of the login step, kept apart from the inherited errorDelegate that the password
     * screens use.
     */
    protected ErrorDelegate errorDelegate2;
    /**
     * Filled in the constructor; showStep and the show*Error methods call get(step) without a null
     * check, so a Step with no entry here ends in a NullPointerException.
     */
    protected EnumMap<TwoStepAuthPresenter.View.Step, ScreenState> screens = new EnumMap<>(TwoStepAuthPresenter.View.Step.class);

    /**
     * Installed only while LoginScreen is applied; PasswordScreen clears it so the add-account
     * container stays hidden on the password step.
     */
    protected KeyboardVisibilityHelper.KeyboardVisibilityListener keyboardListener = new HideCreateAccountListener();

    public MailTwoStepLoginScreenFragment() {
        super();
        // Runs from the constructor, so an override of fillScreens executes before the subclass's
        // own field initializers and must not depend on them.
        fillScreens();
    }

    private final View.OnClickListener userClickListener = view -> mPresenter.onUserClicked();

    protected final View.OnClickListener addAccountClickListener = v -> mPresenter.onCreateAccountClicked();

    /**
     * Passes the last failed login rather than the current field text to the restore flow.
     */
    protected final View.OnClickListener forgotClickListener = v -> mPresenter.onRestorePasswordClicked(getLastFailedLogin());

    private final View.OnClickListener proceedClickListener = v -> proceedToPassword();

    /**
     * The presenter hears about the click before the base class starts the actual submission.
     */
    private final View.OnClickListener signInClickListener = v -> {
        mPresenter.onSignInClicked();
        submitLogin();
    };

    /**
     * Focus is requested first because showSoftInput acts on the view that currently holds input
     * focus.
     */
    private static void focusAndShowKeyboard(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    private void showKeyboardDelayed(@NotNull final View v, int delayMs) {
        // Even a delay of 0 posts the request, so it runs after the current message, e.g. after a
        // ScreenState finishes changing visibility.
        mHandler.postDelayed(() -> focusAndShowKeyboard(v), delayMs);
    }

    @Override
    public void showCodeAuth(String mail) {
        startCodeAuth(mail);
    }

    @Override
    public void showStep(String login, Step nextStep) {
        // The inherited login field is stored before apply, because the screens read it for the
        // email label, the login text and the avatar URL.
        this.login = login;
        screens.get(nextStep).apply();
    }

    @Override
    public void showProgress() {
        showProgress(null);
    }

    @Override
    public void hideProgress() {
        dismissProgress();
    }

    @Override
    public boolean handleHardwareBack() {
        mPresenter.onBackPressed();
        return true;
    }

    @Override
    protected void onAuthError(String message, int errorCode) {
        super.onAuthError(message, errorCode);
        mAnalyticsDelegate.onAuthError(errorCode);
    }

    @Override
    public void showCompanyNetworkError(TwoStepAuthPresenter.View.Step to) {
        // With no activity nothing is shown; getResources needs an attached fragment and the
        // keyboard is hidden through the activity.
        if (null != getActivity()) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            screens.get(to).showError(getResources().getString(R.string.error_access_to_company_network));
        }
    }

    @Override
    public void showBindError(TwoStepAuthPresenter.View.Step to) {
        if (null != getActivity()) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            screens.get(to).showError(getResources().getString(R.string.error_cant_bind_account));
        }
    }

    @Override
    public void showInvalidSmsEmailError(Step step) {
        if (null != getActivity()) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            screens.get(step).showError(getResources().getString(R.string.error_sms_email_invalid));
        }
    }

    @Override
    public void showDomainError(Step step) {
        if (null != getActivity()) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            screens.get(step).showError(getResources().getString(R.string.error_login_domain_not_allowed));
        }
    }

    @Override
    protected String getAccountTypeValue() {
        return "com.my.mail";
    }

    @Override
    protected boolean isOAuthType(Authenticator.Type oAuthType) {
        return false;
    }

    @Override
    protected Authenticator.Type getAuthType(String login, boolean alternative) {
        // alternative true matches the login against the configured existing-account pattern,
        // false against the new-account pattern.
        return Authenticator.getAccountType(login, null,
                alternative ? ConfigurationRepository.from(getContext()).getConfiguration().getExistingAccountPattern()
                        : ConfigurationRepository.from(getContext()).getConfiguration().getNewAccountPattern());
    }

    @Override
    protected void onAuthFailed() {
        super.onAuthFailed();
        mPresenter.onAuthFailed();
    }

    @Override
    protected void focusPassword() {
        // Rather than moving focus itself, hands the typed login to the presenter, which answers
        // with showStep for the next screen.
        mPresenter.onLoginEntered(getLogin());
    }

    @Override
    public void showLogin(final String login) {
        loginField.setText(login);
    }

    /**
     * Subclasses can override this to bind the login-step error to another view; the default uses
     * error_login_first_step.
     */
    protected ErrorDelegate createErrorDelegate(View rootView) {
        TextView errorView = (TextView) rootView.findViewById(R.id.error_login_first_step);
        return new DefaultErrorDelegate(errorView);
    }

    protected TwoStepAuthPresenter createPresenter() {
        return new TwoStepAuthPresenterImpl(getContext().getApplicationContext(), this, TwoStepAuthPresenter.View.Theme.DEFAULT);
    }

    /**
     * Falls back to "vk_bind" both when there are no arguments and when the key is absent.
     */
    protected String getSocialBindType() {
        if (getArguments() != null) {
            return getArguments().getString("social_bind_type_key", "vk_bind");
        }
        return "vk_bind";
    }

    protected void fillScreens() {
        screens.put(TwoStepAuthPresenter.View.Step.PASSWORD, new PasswordScreen());
        screens.put(TwoStepAuthPresenter.View.Step.PASSWORD_WITHOUT_RESTORE, new PasswordWithoutRestore());
        screens.put(TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS, new PasswordWithSmsScreen());
        screens.put(TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS_REVERSED, new PasswordWithSmsScreenReversed());
        screens.put(TwoStepAuthPresenter.View.Step.LOGIN, new LoginScreen());
    }

    @Override
    protected String getExtraFrom() {
        return "second_step";
    }

    @Override
    protected int getLayoutId() {
        // The layout depends on the presenter's theme, which is why the presenter is created in
        // onCreate, before onCreateView.
        return mPresenter.getTheme().getLayoutId();
    }

    protected boolean isLoginScreenForBind() {
        if (getArguments() != null) {
            return getArguments().getBoolean("login_screen_for_bind", false);
        }
        return false;
    }

    @Override
    protected void showKeyboard(View target) {
        showKeyboardDelayed(target, 0);
    }

    @Override
    public boolean handleToolbarBack() {
        mPresenter.onHomePressed();
        return true;
    }

    @Override
    protected String getExtraUrl() {
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration().getRestoreAccessUrl();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MyComInitiator; any other host fails here at attach
        // time instead of later in onMyComRequired.
        if (context instanceof MyComInitiator) {
            mMyComInitiator = (MyComInitiator)context;
        } else {
            throw new IllegalStateException("Host must implements MyComInitiator interface");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        mAnalyticsDelegate = mPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fields such as loginField and restorePasswordView are used below, so they must be ready
        // once super.onCreateView returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mKeyboardHelper = KeyboardVisibilityHelper.from(getActivity());
        // The presenter is attached before the views are looked up, but it is only asked to init
        // at the end, after every listener is wired.
        mPresenter.onAttach(this);
        loginLayout = view.findViewById(R.id.two_step_login_layout);
        passwordLayout = view.findViewById(R.id.two_step_password_layout);

        // Removes any focus-change listener on the login field.
        loginField.setOnFocusChangeListener(null);
        userAvatar = (ImageView) view.findViewById(R.id.user_avatar);
        addAccountContainer = view.findViewById(R.id.add_account_container);
        smsButton = view.findViewById(R.id.sign_in_sms);
        vkAuthButton = view.findViewById(R.id.vkAuthButtonViewLogin);
        //noinspection ConstantConditions
        smsButton.setOnClickListener(v -> mPresenter.onSignInWithSmsClicked());
        buttonsContainer = (ViewGroup) view.findViewById(R.id.login_buttons_container);
        errorDelegate2 = createErrorDelegate(view);
        userEmailView = (TextView) view.findViewById(R.id.user_email);
        proceedButton = (FontButton) view.findViewById(R.id.proceed_to_pass);

        addAccountContainer.setOnClickListener(addAccountClickListener);
        restorePasswordView.setOnClickListener(forgotClickListener);

        getAccessibilityDelegate().markAsButton(restorePasswordView);

        // Both the user container and the title image route to the same user-click handler.
        view.findViewById(R.id.user_container).setOnClickListener(userClickListener);
        view.findViewById(R.id.login_title_image_layout).setOnClickListener(userClickListener);
        view.findViewById(R.id.sign_in).setOnClickListener(signInClickListener);
        proceedButton.setOnClickListener(proceedClickListener);

        // State is restored before init, so init sees any saved state; on first creation
        // savedInstanceState is null.
        mPresenter.onRestoreState(savedInstanceState);
        mPresenter.init(addAccountLogin, getArguments());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard helper is released and the presenter detached, so neither calls into views
        // that are now destroyed.
        mKeyboardHelper.release();
        mPresenter.onDetach();
    }

    @Override
    public void onDetach() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a successful auth the pause is not reported, so the presenter gets no final login
        // to act on.
        if(!isAuthSucceeded()) {
            mPresenter.onPause(getLogin());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onSaveState(outState);
    }

    @Override
    public void focusField(TwoStepAuthPresenter.FocusedField field) {
        // Only LOGIN and PASSWORD move focus; any other value is ignored. Views are looked up in
        // rootView by id each time.
        switch (field) {
            case LOGIN:
                showKeyboard(rootView.findViewById(R.id.login));
                break;
            case PASSWORD:
                showKeyboard(rootView.findViewById(R.id.password));
                break;
            default:
                break;
        }
    }

    protected void proceedToPassword() {
        errorDelegate2.hideError();
        final String login = loginField.getText().toString()
                .toLowerCase().trim();
        mPresenter.onLoginEntered(login);
    }

    @Override
    protected void proceedWithLogin() {
        // The login timer is started before the base class begins the login, so the measurement
        // covers the whole attempt.
        PerformanceMonitor.from(getContext()).getLoginMonitor().start();
        super.proceedWithLogin();
    }

    @Override
    protected Message.Visitor getMessageVisitor() {
        return new TwoStepLoginMessageVisitor();
    }

    @Override
    protected void onAuthDismissed() {
        super.onAuthDismissed();
        // Assumes an attached activity; after the base handling the request arbiter is reset
        // through the application context.
        final Context applicationContext = getActivity().getApplicationContext();
        Locator.locate(applicationContext, RequestArbiter.class).reset();
    }

    @Override
    public void onMyComRequired() {
        mMyComInitiator.initiateMyCom();
    }

    @Override
    public void dismiss() {
        FragmentManager fragmentManager = getFragmentManager();
        // Without a fragment manager this does nothing; otherwise the keyboard is hidden before
        // this screen is popped.
        if (fragmentManager != null) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void startRegistration() {
        // Checks run in a fixed order and the first match returns: no network, then build variant,
        // then bind mode, then config, then the default chooser. For example, offline on any
        // variant only shows the error message.
        if (!NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            super.showErrorMessage(getString(R.string.registration_unavailable));
            return;
        }
        if (BuildVariantHelper.isMyComVariant()) {
            onMyComRequired();
            return;
        }
        if (isLoginScreenForBind()) {
            mPresenter.startSocialBind(getSocialBindType());
            return;
        }
        Configuration configuration = ConfigurationRepository.from(getContext()).getConfiguration();
        if (configuration.isVkConnectRegistrationEnabled()) {
            startVkConnectAuth(true, configuration.isVkConnectRegistrationSkippable());
            return;
        }
        // Default path: the auth callback is told registration started before the service chooser
        // opens.
        getAuthCallback().onMessageHandle(new Message(Message.Id.ON_REGISTRATION_STARTED));
        ServiceChooserFragment.startRegistrationFrom(getActivity(), "LoginView");
    }

    @Override
    public void startRegistrationWithParams(Bundle params) {
        ServiceChooserFragment.startRegistrationWithExtras(getActivity(), "LoginView", params);
    }

    @Override
    public void startLogin() {
        submitLogin();
    }

    /**
     * Password step: hides the login layout, shows the password layout with a cleared password and
     * the login as label, focuses the password after 300 ms and loads the avatar.
     */
    public class PasswordScreen implements ScreenState {

        @Override
        public void apply() {
            // Clearing the listener stops the keyboard-driven toggling of the add-account
            // container on this step.
            mKeyboardHelper.setListener(null);
            loginField.setEnabled(false);
            loginField.setVisibility(View.GONE);
            errorDelegate.hideError();
            loginLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            smsButton.setVisibility(View.GONE);
            passwordField.setText("");
            addAccountContainer.setVisibility(View.GONE);
            userEmailView.setText(login);
            restorePasswordView.setVisibility(View.VISIBLE);
            focusPasswordWithDelay();
            loadAvatar();
            if (passwordLayout.getVisibility() == View.VISIBLE) {
                final TextInputLayout errorPasswordInput =
                        (TextInputLayout) passwordLayout.findViewById(R.id.error_password_input);
                // Accessibility setup runs only if the password layout contains that input layout.
                if (errorPasswordInput != null) {
                    getAccessibilityDelegate().setupLoginField(errorPasswordInput);
                }
            }
        }

        private void focusPasswordWithDelay() {
            // Waits 300 ms before focusing, letting the layout switch in apply settle before the
            // keyboard is requested.
            showKeyboardDelayed(passwordField, 300);
        }

        private void loadAvatar() {

            // A placeholder shows while loading, and the image is cropped to a circle.
            final RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_avatar_placeholder).circleCrop();
            // Asks for a 180x180 avatar for the current login.
            final String url = Locator.from(getContext())
                    .locate(AvatarUrlCreator.class)
                    .getAvatarUrl(login, null, AvatarSize.IMAGE_SIZE_180x180.getSize());
            Locator.locate(getContext(), ImageLoaderRepository.class).getImageLoader()
                    .loadImage(url, new BaseBitmapDownloadedCallback(userAvatar),
                    options, getContext(), null);
        }

        @Override
        public void showError(String message) {
            errorDelegate.showError(message);
        }
    }

    /**
     * Same as the password step, but the restore link is hidden after the parent has made it
     * visible.
     */
    public class PasswordWithoutRestore extends PasswordScreen {
        @Override
        public void apply() {
            super.apply();
            restorePasswordView.setVisibility(View.GONE);
        }
    }

    public class PasswordWithSmsScreen extends PasswordScreen {

        @Override
        public void apply() {
            super.apply();
            // The SMS button stays hidden unless the build variant allows SMS login.
            smsButton.setVisibility(BuildVariantHelper.isSmsLoginAvailable() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Password-with-SMS step in which the SMS button sits above the sign-in button.
     */
    private class PasswordWithSmsScreenReversed extends PasswordWithSmsScreen {

        // Puts the SMS button above the sign-in button
        private void swapButtons(View signInButton, View smsButton) {
            // Children are removed first because a view can have only one parent, and re-adding
            // them sets the new order.
            buttonsContainer.removeAllViews();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) signInButton.getLayoutParams();
            // The sign-in button, now second, gets the spacing margin; the SMS button, now first,
            // gets none.
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.two_step_login_button_margin);
            params = (ViewGroup.MarginLayoutParams) smsButton.getLayoutParams();
            params.topMargin = 0;
            buttonsContainer.addView(smsButton);
            buttonsContainer.addView(signInButton);
        }

        @Override
        public void apply() {
            super.apply();
            // Expects at least two children. It swaps only when the order is still sign-in then
            // SMS, so applying this step again leaves an already swapped order in place.
            final View firstChild = buttonsContainer.getChildAt(0);
            final View secondChild = buttonsContainer.getChildAt(1);
            if (firstChild.getId() == R.id.sign_in && secondChild.getId() == R.id.sign_in_sms) {
                swapButtons(firstChild, secondChild);
            }
        }
    }

    /**
     * Login step: shows and enables the login field with the stored login, shows the add-account
     * container and turns keyboard tracking back on.
     */
    public class LoginScreen implements ScreenState {

        @Override
        public void apply() {
            focusLogin();
            loginField.setEnabled(true);
            loginField.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
            loginField.setText(login);
            // Puts the cursor after the prefilled login so typing appends to it.
            loginField.setSelection(loginField.getText().length());
            addAccountContainer.setVisibility(View.VISIBLE);
            errorDelegate2.hideError();
            restorePasswordView.setVisibility(View.VISIBLE);
            mKeyboardHelper.setListener(keyboardListener);
        }

        protected void focusLogin() {
            showKeyboard(loginField);
        }

        @Override
        public void showError(String message) {
            errorDelegate2.showError(message);
        }
    }

    /**
     * Hides the add-account container while the soft keyboard is up and shows it again when the
     * keyboard closes.
     */
    public class HideCreateAccountListener implements KeyboardVisibilityHelper.KeyboardVisibilityListener {

        @Override
        public void onKeyboardHidden() {
            onShowCreateAccount();
        }

        @Override
        public void onKeyboardShown() {
            onHideCreateAccount();
        }

        public void onShowCreateAccount() {
            addAccountContainer.setVisibility(View.VISIBLE);
        }

        public void onHideCreateAccount() {
            addAccountContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Must be implemented by the hosting activity; onMyComRequired forwards to it.
     */
    public static interface MyComInitiator {
        void initiateMyCom();
    }

    /**
     * The two flags travel in the message bundle to whoever handles START_VK_CONNECT_AUTH, and the
     * attempt is then logged as an OAuth login of that type.
     */
    public void startVkConnectAuth(boolean fullscreen, boolean passToMailRegistration) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_fullscreen_vkc_registration", fullscreen);
        bundle.putBoolean("extra_skippable_vkc_registration", passToMailRegistration);
        getAuthCallback().onMessageHandle(new Message(Message.Id.START_VK_CONNECT_AUTH, bundle));
        MailAppDependencies.analytics(getContext()).loginActionOAuthLogin(Authenticator.Type.VK_CONNECT.toString());
    }

    @Override
    public void onOAuthSelectedWithoutPassword(Authenticator.Type type) {
        // The base selection runs first, then the chosen type is logged to analytics.
        onOAuthSelected(type);
        MailAppDependencies.analytics(getContext()).loginActionOAuthLogin(type.toString());
    }

    /**
     * Reacts to auth messages by replacing this screen or jumping to the password step.
     */
    public class TwoStepLoginMessageVisitor extends BaseMessageVisitor {

        @Override
        public void onNeedSendServerSettings(Message msg) {
            // Ignored when the fragment is no longer added, since popping and showing fragments
            // need a live manager.
            if (!isAdded() || getFragmentManager() == null) {
                return;
            }
            // This screen is popped first, then a MailLoginScreenFragment is shown carrying the
            // collected credentials.
            getFragmentManager().popBackStack();
            openLoginScreen(msg);
        }

        protected void openLoginScreen(Message message) {
            // Casts the host to LoginActivity, so this path needs that activity as host.
            final LoginActivity a = (LoginActivity) getActivity();
            final Fragment f = new MailLoginScreenFragment();
            f.setArguments(buildLoginBundle(message));
            a.showFragment(f, false);
        }

        /**
         * Carries the service type, account type, login, password and the message's own bundle to
         * the next screen, marked as not an existing account.
         */
        protected Bundle buildLoginBundle(Message message) {
            Bundle bundle = new Bundle();
            bundle.putString("EMAIL_SERVICE_TYPE", getServiceResources().toString());
            bundle.putString("mailru_accountType", getAccountTypeValue());
            bundle.putString("add_account_login", login);
            bundle.putString("BUNDLE_PARAM_PASSWORD", password);
            bundle.putBoolean("is_login_existing_account", false);
            bundle.putBundle("need_send_server_params", message.getBundle());
            return bundle;
        }

        @Override
        public void onNeedSwitchToPassword(Message message) {
            if (!isAdded() || null == getFragmentManager()) {
                return;
            }
            // The login comes from the "authAccount" entry of the message bundle, and the screen
            // then jumps straight to the PASSWORD step.
            final Bundle accountParams = message.getBundle();
            final String login = accountParams.getString("authAccount");
            showStep(login, TwoStepAuthPresenter.View.Step.PASSWORD);
        }

    }
}
