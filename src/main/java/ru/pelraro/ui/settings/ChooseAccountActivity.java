/*
 * Lets the user pick one mailbox account and then runs an Action on it; the action is named by an
 * intent extra. onCreate loads all mailbox profiles and may filter them by a domain regex. It then
 * finishes if none are left, applies the action at once if exactly one usable profile is left and
 * single choice is not required, or otherwise shows a list whose item clicks apply the action. A
 * VisibilityController, also named by an intent extra, decides which accounts are enabled and
 * supplies the footer text. Each Action either starts a target activity with the caller's extras
 * plus the chosen login, or, for the two special cases, resolves a URL or shows a popup.
 */
package ru.pelraro.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor;
import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.auth.MailboxDomainRegexpPredicate;
import ru.pelraro.ui.auth.qr.LeelooPopupDialog;
import ru.pelraro.ui.auth.qr.popup.QrWebLoginConfirmPopup;
import ru.pelraro.ui.fragments.adapter.AccountChooserAdapter;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.ui.webview.ChangePasswordActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "ChooseAccountActivity", logLevel = Level.D)
public class ChooseAccountActivity extends BaseMailActivity implements AdapterView.OnItemClickListener {

    /**
     * Built in onCreate and released in onDestroy.
     */
    private AccountChooserAdapter adapter;
    /**
     * Decides which accounts can be chosen and supplies the permissions text shown in the list
     * footer.
     */
    private VisibilityController visibilityController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All configuration comes from intent extras, so a missing intent fails immediately.
        if (getIntent() == null) {
            throw new IllegalArgumentException("Should specify Action");
        }

        // The domain regex arrives as a serialized Pattern. It is used for filtering and also
        // passed to the adapter.
        Pattern regexp = (Pattern) getIntent().getSerializableExtra("acc_regexp");

        setupVisibilityController();
        List<MailboxProfile> profiles = CommonDataManager.getInstance(getApplicationContext()).getAllMailboxProfiles();
        // Filtering is on unless the caller sets this extra to false. CollectionUtils.filter
        // removes non-matching profiles from the list in place.
        if (getIntent().getBooleanExtra(getString(R.string.should_filter_domains), true)) {
            CollectionUtils.filter(profiles, new MailboxDomainRegexpPredicate(regexp));
        }

        // An action extra is required at this point, because the action's feature is read directly
        // and passed to the adapter.
        adapter = new AccountChooserAdapter(this, visibilityController, getAction().mMailFeature, regexp);
        adapter.setProfiles(profiles);

        // Setting "allow_single_choose" forces the list to show even when there is only one
        // account.
        boolean singleAllowed = getIntent().getBooleanExtra("allow_single_choose", false);
        if (profiles.isEmpty()) {
            finish();
        } else {
            // Example: with one enabled profile and singleAllowed false, selection analytics are
            // sent with personal=false, the action is applied, and the activity finishes without
            // setting a layout. If that one account is disabled, the list is shown instead.
            if (profiles.size() == 1 &&
                visibilityController.isEnabled(Authenticator.getAccountManager(getApplication()), profiles.get(0).getLogin())
                && !singleAllowed) {

                trackSelectionAnalytics(false);
                applyAction(profiles.get(0));
                finish();
            } else {
                showAccountList();
            }
        }
        // Runs on every branch, including after finish has been called.
        applyOrientationFromSettings();
    }

    /**
     * Resolves the action by enum name from the extra on every call. A missing or empty name gives
     * null, and an unknown name makes valueOf throw IllegalArgumentException.
     */
    private Action getAction() {
        final String actionName = getIntent().getStringExtra(getString(R.string.extra_action));
        if (!TextUtils.isEmpty(actionName)) {
            return Action.valueOf(actionName);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        adapter.release();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on disabled accounts are ignored. personal=true marks a choice the user made from
        // the list.
        if (visibilityController.isEnabled(Authenticator.getAccountManager(getApplication()), adapter.getItem(position).getLogin())) {
            trackSelectionAnalytics(true);
            applyAction(adapter.getItem(position));
        }
    }

    private void showAccountList() {
        setContentView(R.layout.account_chooser);

        ListView listView = (ListView) findViewById(R.id.listView);

        int pixelMargin = getResources().getDimensionPixelSize(R.dimen.account_chooser_footer_margin);
        View permissionsFooterView = createFooterView(this, visibilityController.getPermissionsStr(this), pixelMargin);
        // The footer is added as not selectable, so clicks on it never reach onItemClick. Because
        // it sits after the items, item positions match adapter indices.
        listView.addFooterView(permissionsFooterView, new Object(), false);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        setupToolbar();
        setupStatusBar();
        setupHeader();
        trackActionAnalytics();
    }

    /**
     * Inflates the footer without a parent and sets the text and the top margin of the text view.
     * The cast requires the text view's parent to be a LinearLayout.
     */
    public static View createFooterView(Context context, String text, int pixelPaddingTop) {
        View footer = LayoutInflater.from(context).inflate(R.layout.account_options_footer_view, null, false);
        TextView footerText = (TextView) footer.findViewById(com.vk.qr.R.id.text);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footerText.getLayoutParams();
        layoutParams.topMargin = pixelPaddingTop;

        footerText.setText(text);

        return footer;
    }

    /**
     * The header keeps its default visibility from the layout unless "header_text" is non-empty.
     */
    private void setupHeader() {
        TextView header = (TextView) findViewById(R.id.header);
        final String headerStr = getIntent().getStringExtra("header_text");
        if (!TextUtils.isEmpty(headerStr)) {
            header.setVisibility(View.VISIBLE);
            header.setText(headerStr);
        }
    }

    private void setupStatusBar() {
        StatusBarConfigurator.configure(this);
    }

    private void setupToolbar() {
        View toolbarShadow = findViewById(R.id.action_bar_shadow);
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        String headerString = getIntent().getStringExtra("toolbar_text");
        // Falls back to the choose_account string when "toolbar_text" is missing or empty.
        toolbar.setTitle(TextUtils.isEmpty(headerString) ? getString(R.string.choose_account) : headerString);
        toolbar.setNavigationIcon(new ToolbarConfigurator().configure(this, toolbar, toolbarShadow)
                .getConfiguration().getUpIcon());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * A missing name selects VisibilityController.ALL; otherwise the name must match a constant
     * exactly for valueOf to succeed.
     */
    private void setupVisibilityController() {
        String controllerName = getIntent().getStringExtra(getString(R.string.extra_visibility_controller));
        if (TextUtils.isEmpty(controllerName)) {
            visibilityController = VisibilityController.ALL;
        } else {
            visibilityController = VisibilityController.valueOf(controllerName);
        }
    }

    /**
     * Sends the list-view event for the action. GARAGE, RECOVERY, CHANGE_PASSWORD and OAUTH share
     * one event keyed by the action name, and the other actions send nothing.
     */
    private void trackActionAnalytics() {
        switch (getAction()) {
            case MANAGE_SUBSCRIPTIONS:
                MailAppDependencies.analytics(getApplicationContext()).onAccountSelectViewByClickManageSubscriptionPref();
                break;
            case GARAGE:
                MailAppDependencies.analytics(getApplicationContext()).sendAccountSecuritySelectAccount(getAction().toString());
                break;
            case RECOVERY:
                MailAppDependencies.analytics(getApplicationContext()).sendAccountSecuritySelectAccount(getAction().toString());
                break;
            case CHANGE_PASSWORD:
                MailAppDependencies.analytics(getApplicationContext()).sendAccountSecuritySelectAccount(getAction().toString());
                break;
            case OAUTH:
                MailAppDependencies.analytics(getApplicationContext()).sendAccountSecuritySelectAccount(getAction().toString());
                break;
            case ADD_PHONE:
                MailAppDependencies.analytics(getApplicationContext()).onAccountSelectViewByClickAddPhonePref();
                break;
        }
    }

    /**
     * personal is true for a click in the list and false for automatic selection. Only ADD_PHONE
     * reports it, as "yes" or "no".
     */
    private void trackSelectionAnalytics(boolean personal) {
        switch(getAction()) {
            case GARAGE:
                MailAppDependencies.analytics(getApplicationContext()).sendAccountSecurityView(getAction().toString());
                break;
            case RECOVERY:
                MailAppDependencies.analytics(getApplicationContext()).sendAccountSecurityView(getAction().toString());
                break;
            case CHANGE_PASSWORD:
                MailAppDependencies.analytics(getApplicationContext()).sendAccountSecurityView(getAction().toString());
                break;
            case OAUTH:
                MailAppDependencies.analytics(getApplicationContext()).sendAccountSecurityView(getAction().toString());
                break;
            case ADD_PHONE:
                MailAppDependencies.analytics(getApplicationContext()).onAccountSelectedAddPhonePref(personal? "yes" : "no");
                break;
        }
    }

    /**
     * Without an action extra, selecting an account does nothing.
     */
    private void applyAction(MailboxProfile profile) {
        Action action = getAction();
        if (action != null) {
            action.apply(this, profile);
        }
    }

    /**
     * Each constant pairs the MailFeature passed to the adapter with the activity that the default
     * apply starts. Some constants have no feature.
     */
    public enum Action {
        EDIT_FOLDERS_LIST(MailFeature.httpOnlyGamma, FoldersSettingsActivity.class),
        FILTERS(MailFeature.httpOnlyEpsilon, FiltersSettingsActivity.class),
        DELETE_ACCOUNT(null, DeleteAccountActivity.class),
        CHANGE_PHONE(null, AccountPhoneSettingsActivity.class),
        PAYMENTS(MailFeature.paymentsSetting, AuthorizedWebViewActivity.class),
        ADD_PHONE(MailFeature.addPhoneSetting, AuthorizedWebViewActivity.class),
        RECOVERY(MailFeature.recoverySetting, AuthorizedWebViewActivity.class),
        CHANGE_PASSWORD(MailFeature.changePassword, ChangePasswordActivity.class),
        OAUTH(MailFeature.oauthSetting, AuthorizedWebViewActivity.class),
        GARAGE(MailFeature.garageSetting, AuthorizedWebViewActivity.class),
        /**
         * Instead of starting its class, this resolves the "extra_url" extra through Navigator and
         * runs the resulting pending action on the main thread, with the chosen login in the
         * executor's extras.
         */
        MANAGE_SUBSCRIPTIONS(MailFeature.manageSubscription, AuthorizedWebViewActivity.class) {
            @Override
            public void apply(Activity activity, MailboxProfile profile) {
                ContextExecutor<Activity> contextExecutor = new ActivityContextExecutor(activity);
                contextExecutor.getExtras().putString("account_login", profile.getLogin());
                Locator.from(activity)
                        .locate(Navigator.class)
                        .resolve(activity.getIntent().getStringExtra("extra_url"))
                        .observe(Schedulers.mainThread(), new PendingActionObserver(contextExecutor));
            }
        },
        /**
         * Has no target class. It adds the login to the intent's extras bundle and shows a
         * confirmation popup built from that bundle.
         */
        QR(null, null) {
            @Override
            public void apply(Activity activity, MailboxProfile profile) {
                Bundle extras = activity.getIntent().getExtras();
                extras.putString("account_login", profile.getLogin());
                LeelooPopupDialog.show((FragmentActivity)activity, QrWebLoginConfirmPopup.newInstance(extras));
            }
        };

        private final MailFeature mMailFeature;
        private final Class<?> clazz;

        /**
         * Copies the caller's extras into the target intent, so the target screen receives
         * whatever the caller passed in.
         */
        public void apply(Activity activity, MailboxProfile profile) {
            Intent intent = new Intent(activity, clazz);
            Bundle bundle = new Bundle(activity.getIntent().getExtras());
            bundle.remove(activity.getString(R.string.extra_action)); // the started screen does not need the action extra
            intent.putExtras(bundle);
            // Put after putExtras, so the chosen login overrides any "account_login" the caller
            // supplied. The target screens read this extra, for example to pick which account to
            // act on.
            intent.putExtra("account_login", profile.getLogin());
            activity.startActivity(intent);
        }

        Action(MailFeature feature, Class<?> clazz) {
            mMailFeature = feature;
            this.clazz = clazz;
        }
    }
}
