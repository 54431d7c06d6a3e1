/*
 * A blocking dialog that asks the user to accept updated terms and privacy policy. It reads two
 * visibility flags from its arguments and link URLs from the configuration repository. onCreate
 * loads the URLs; onViewCreated then builds the message, the optional license, personal-data and
 * newsletter checkboxes, and their link spans. Pressing accept checks the required boxes and then
 * calls submitAgreement. That method dispatches access events, which record acceptance and
 * newsletter consent for the mailbox profiles, and then dismisses the dialog. Each link tap and
 * the final accept are also reported to analytics.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.ReceiveNewslettersEvaluator;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.relocation.AccountRelocationManager;
import ru.pelraro.util.relocation.AccountRelocationManagerImpl;
import ru.pelraro.util.span.OpenUrlSpan;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "PrivacyAgreementChangedDialog")
public class PrivacyAgreementChangedDialog extends AbstractAccessDialogFragment implements OpenUrlSpan.UrlSelectionListener {

    private static final Log logger = Log.getLog(PrivacyAgreementChangedDialog.class);

    /**
     * Argument keys written by newInstance and read through requireArguments(); a key that is
     * missing reads as false, so that block stays hidden.
     */
    private static final String EXTRA_IS_VISIBLE_RECEIVE_NEWSLETTERS = "is_visible_receive_newsletters";
    private static final String EXTRA_IS_VISIBLE_ACCEPT_CHECKBOX = "is_visible_accept_checkbox";

    /**
     * isDialogShown finds the dialog by this tag, so it only detects instances that were added to
     * the FragmentManager under this tag.
     */
    private static final String TAG = "privacy_agreement_changed";

    /**
     * Created in onCreate and read by isPersonalDataCheckboxVisible(), which the view setup calls,
     * so onCreate must run before onViewCreated.
     */
    private AccountRelocationManager relocationManager;

    private CheckBox licenseCheckbox;
    private CheckBox personalDataCheckbox;
    private CheckBox newslettersCheckbox;
    /**
     * Both URLs are filled by loadConfiguration() in onCreate. Besides feeding the link spans,
     * onUrlSelected compares against them to choose the analytics label, so they must keep the
     * same values as the spans.
     */
    private String userAgreementUrl;
    private String privacyPolicyUrl;

    private TextView necessaryAgreementText;

    private View mLicenseContainer;
    private LinearLayout personalDataContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back or an outside tap cannot close the dialog; with the cancel
        // button hidden, submitAgreement() is the only dismiss path shown here.
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
        relocationManager = AccountRelocationManagerImpl.create(requireContext().getApplicationContext());
        // Loaded here, before onViewCreated builds the spans that use userAgreementUrl and
        // privacyPolicyUrl.
        loadConfiguration();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.privacy_agreement_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        setupTitle(view);
        setupMessage(view);
        setupSummaryMessage(view);
        setupAcceptButton(view);
        hideCancelButton(view);
        setupLicenseViews(view);
        setupNewslettersBlock(view);
        limitMinimumWidth(view);
        removeBackgrounds(view);
    }

    private void hideCancelButton(View view) {
        view.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
    }

    private void setupAcceptButton(View view) {
        View acceptButton = view.findViewById(R.id.accept_btn);
        acceptButton.setOnClickListener(this::onAcceptClicked);
    }

    /**
     * All views are looked up even when the container is hidden, because onAcceptClicked always
     * calls licenseCheckbox.isShown() and personalDataCheckbox.isChecked().
     */
    private void setupLicenseViews(View view) {
        mLicenseContainer = view.findViewById(R.id.license_checkbox_container);
        personalDataContainer = view.findViewById(R.id.personal_data_checkbox_container);
        necessaryAgreementText = view.findViewById(R.id.necessary_accept_agreement_text);
        licenseCheckbox = view.findViewById(R.id.license_checkbox);
        personalDataCheckbox = view.findViewById(R.id.personal_data_checkbox);

        if (isAcceptCheckboxVisible()) {
            mLicenseContainer.setVisibility(View.VISIBLE);
            TextView acceptLicenseTextView = (TextView) view.findViewById(R.id.license_checkbox_text);
            // The text is replaced before setupLicenseLinks reads it, so the link substrings are
            // searched for in the text that is finally shown.
            if (BuildVariantHelper.isLicenseAgreeTextVariant()) {
                acceptLicenseTextView.setText(R.string.license_agree);
            }
            // Tapping the label text toggles the license checkbox, through handleDeclineClick and
            // toggleLicenseCheckbox.
            acceptLicenseTextView.setOnClickListener(new PrivacyChangedDeclineListener(this));
            if (BuildVariantHelper.isLicenseLinksVariant()) {
                setupLicenseLinks(acceptLicenseTextView);
            }

            TextView acceptPersonalDataTextView = (TextView) view.findViewById(R.id.personal_data_checkbox_text);
            acceptPersonalDataTextView.setOnClickListener(new PrivacyChangedRetryListener(this));

            // The personal-data row can only appear inside a visible license container; when the
            // accept flag is false, the whole container is GONE whatever this check would return.
            if (isPersonalDataCheckboxVisible()) {
                personalDataContainer.setVisibility(View.VISIBLE);
            } else {
                personalDataContainer.setVisibility(View.GONE);
            }
        } else {
            mLicenseContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the message by formatting license_changes_message with the terms, policy and accept
     * strings. It then links the first occurrence of each substring; for example, in "Read Terms
     * and Policy" the terms span covers indices 5 to 10. The spans report taps to onUrlSelected
     * through this listener.
     */
    private void setupLinkMessage(View view) {
        TextView messageTextView = view.findViewById(com.vk.qr.R.id.message);
        Context appContext = requireContext().getApplicationContext();
        String termsText = getString(R.string.license_terms);
        String privacyPolicyText = getString(R.string.license_privacy_policy);
        String messageText = getString(R.string.license_changes_message);
        String finilizedText = String.format(messageText, termsText, privacyPolicyText, getString(R.string.license_accept));
        int termsStartIndex = finilizedText.indexOf(termsText);
        int policyStartIndex = finilizedText.indexOf(privacyPolicyText);
        final Spannable messageSpannable = Spannable.Factory.getInstance().newSpannable(finilizedText);
        messageSpannable.setSpan(new OpenUrlSpan(appContext, userAgreementUrl, this), termsStartIndex, termsStartIndex + termsText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        messageSpannable.setSpan(new OpenUrlSpan(appContext, privacyPolicyUrl, this), policyStartIndex, policyStartIndex + privacyPolicyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        messageTextView.setText(messageSpannable);
        // LinkMovementMethod is required for the TextView to route touches to the ClickableSpans.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * With the personal-data variant, a plain text without links is shown; otherwise the message
     * carries the terms and policy links.
     */
    private void setupMessage(View view) {
        if (isPersonalDataCheckboxVisible()) {
            setNewMessageText(view);
        } else {
            setupLinkMessage(view);
        }
    }

    private void setupNewslettersBlock(View view) {
        View receiveNewslettersContainer = view.findViewById(R.id.receive_newsletters_container);
        // Assigned whether or not the block is visible, because submitAgreement reads it
        // unconditionally.
        newslettersCheckbox = receiveNewslettersContainer.findViewById(R.id.receive_newsletters_checkbox);
        View receiveNewslettersTitle = view.findViewById(R.id.receive_newsletters_title);

        if (isNewslettersVisible()) {
            // In the personal-data variant, the section title is hidden and only the checkbox row
            // is shown.
            if (isPersonalDataCheckboxVisible()) {
                receiveNewslettersTitle.setVisibility(View.GONE);
            } else {
                receiveNewslettersTitle.setVisibility(View.VISIBLE);
            }
            receiveNewslettersContainer.setVisibility(View.VISIBLE);
            TextView newslettersTextView = receiveNewslettersContainer.findViewById(R.id.receive_newsletters_checkbox_text);
            newslettersTextView.setOnClickListener(new PrivacyChangedSettingsListener(this));
        } else {
            receiveNewslettersTitle.setVisibility(View.GONE);
            receiveNewslettersContainer.setVisibility(View.GONE);
        }
    }

    private void setNewMessageText(View view) {
        TextView messageTextView = view.findViewById(com.vk.qr.R.id.message);
        messageTextView.setText(getString(R.string.license_changes_message_new));
    }

    /**
     * The summary sentence gets " here" appended, and only that last word is linked. For example,
     * with a summary of "Summary" and a here text of "here", the text is 12 characters long and
     * the span covers 8 to 12. The whole view is hidden when the configured summary URL is null or
     * empty.
     */
    private void setupSummaryMessage(View view) {
        TextView summaryMessageTextView = view.findViewById(R.id.license_summary_message);
        String hereText = getString(R.string.license_here);
        String summaryMessageText = getString(R.string.license_change_high_level_summary) + " " + hereText;
        Context appContext = requireContext().getApplicationContext();
        String changesHighLevelSummaryUrl = ConfigurationRepository.from(appContext).getConfiguration()
                .getLicenseAgreementConfig().getChangesHighLevelSummaryUrl();
        if (!TextUtils.isEmpty(changesHighLevelSummaryUrl)) {
            summaryMessageTextView.setVisibility(View.VISIBLE);
            final Spannable messageSpannable = Spannable.Factory.getInstance().newSpannable(summaryMessageText);
            messageSpannable.setSpan(new OpenUrlSpan(appContext, changesHighLevelSummaryUrl, this), summaryMessageText.length() - hereText.length(), summaryMessageText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            summaryMessageTextView.setText(messageSpannable);
            summaryMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            summaryMessageTextView.setVisibility(View.GONE);
        }
    }

    private void setupTitle(View view) {
        TextView titleTextView = view.findViewById(com.vk.qr.R.id.title);
        titleTextView.setText(R.string.terms_and_privacy_policies_update);
    }

    /**
     * Missing argument reads as false, hiding the license block.
     */
    private boolean isAcceptCheckboxVisible() {
        return requireArguments().getBoolean(EXTRA_IS_VISIBLE_ACCEPT_CHECKBOX);
    }

    private boolean isNewslettersVisible() {
        return requireArguments().getBoolean(EXTRA_IS_VISIBLE_RECEIVE_NEWSLETTERS);
    }

    /**
     * True while a fragment with TAG exists in this manager, whether or not its dialog is
     * currently visible.
     */
    public static boolean isDialogShown(@NotNull FragmentManager fragmentManager) {
        return fragmentManager.findFragmentByTag(TAG) != null;
    }

    /**
     * The accept and link listeners' entry points.
     */
    static void handleAcceptClick(PrivacyAgreementChangedDialog dialog, View view) {
        dialog.onAcceptClicked(view);
    }

    static void handleUrlSelected(PrivacyAgreementChangedDialog dialog, String url) {
        dialog.onUrlSelected(url);
    }

    /**
     * The checkbox text listeners' entry points, in the order the texts are set up: license,
     * personal data, newsletters.
     */
    static void handleDeclineClick(PrivacyAgreementChangedDialog dialog, View view) {
        dialog.toggleLicenseCheckbox(view);
    }

    static void handleRetryClick(PrivacyAgreementChangedDialog dialog, View view) {
        dialog.togglePersonalDataCheckbox(view);
    }

    static void handleSettingsClick(PrivacyAgreementChangedDialog dialog, View view) {
        dialog.toggleNewslettersCheckbox(view);
    }

    /**
     * isShown() is false when the license container is GONE, in which case no checkbox is
     * required. Otherwise the license box must be checked, and the personal-data box must be
     * checked too, but only in that variant. For example, with the license checked and the
     * personal-data box unchecked, submission happens only if the variant is off. Failing the
     * check reveals the warning text, and requestLayout makes the container re-measure with it.
     */
    private void onAcceptClicked(View view) {
        if (licenseCheckbox.isShown()) {
            if (licenseCheckbox.isChecked() && (personalDataCheckbox.isChecked() || !isPersonalDataCheckboxVisible())) {
                submitAgreement();
            } else {
                necessaryAgreementText.setVisibility(View.VISIBLE);
                mLicenseContainer.requestLayout();
            }
        } else {
            submitAgreement();
        }
    }

    private void toggleLicenseCheckbox(View view) {
        licenseCheckbox.toggle();
    }

    private void togglePersonalDataCheckbox(View view) {
        personalDataCheckbox.toggle();
    }

    private void toggleNewslettersCheckbox(View view) {
        newslettersCheckbox.toggle();
    }

    /**
     * Tapping the terms link inside the license text toggles the license checkbox as well, then
     * reports the tap to analytics.
     */
    private void handleUserAgreementSelected(String action) {
        licenseCheckbox.toggle();
        onUrlSelected(action);
    }

    private void handlePrivacyPolicySelected(String action) {
        licenseCheckbox.toggle();
        onUrlSelected(action);
    }

    /**
     * Stores both flags in the arguments so they survive the fragment being recreated by the
     * system.
     */
    public static PrivacyAgreementChangedDialog newInstance(boolean isVisibleReceiveNewslettersCheckbox, boolean isVisibleAcceptCheckbox) {
        final Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_VISIBLE_RECEIVE_NEWSLETTERS, isVisibleReceiveNewslettersCheckbox);
        args.putBoolean(EXTRA_IS_VISIBLE_ACCEPT_CHECKBOX, isVisibleAcceptCheckbox);
        PrivacyAgreementChangedDialog fragment = new PrivacyAgreementChangedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The acceptance event is always dispatched, carrying the string that
     * ReceiveNewslettersEvaluator derives from the newsletter checkbox. The consent event is sent
     * only when the newsletter row is visible, after all sync is stopped. The dialog is dismissed
     * before the "Accept" analytics call, which uses getContext().
     */
    private void submitAgreement() {
        String isContact = new ReceiveNewslettersEvaluator().evaluate(newslettersCheckbox.isChecked());
        getAccessorComponent().dispatchAccessEvent(new SetupPrivacyAgreementEvent(this, isContact));

        if (newslettersCheckbox.isShown()) {
            CommonDataManager.getInstance(requireContext()).stopAllSync();
            getAccessorComponent().dispatchAccessEvent(new ReceiveNewslettersAccessEvent(this, newslettersCheckbox.isChecked()));
        }

        dismiss();
        MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("Accept");
    }

    /**
     * Finds the localized link phrases inside the current checkbox text. Each phrase gets its own
     * listener, so a tap both toggles the checkbox and logs which document was opened.
     */
    private void setupLicenseLinks(TextView licenseTextView) {
        String licenseText = licenseTextView.getText().toString();
        final Spannable textSpannable = Spannable.Factory.getInstance().newSpannable(licenseText);

        Context appCtx = requireContext().getApplicationContext();

        String userAgreementLinkText = appCtx.getString(R.string.use_terms_text_link);
        String privacyPolicyLinkText = appCtx.getString(R.string.privacy_policy_text_link);
        int userAgreementLinkIndex = licenseText.indexOf(userAgreementLinkText);
        int privacyPolicyLinkIndex = licenseText.indexOf(privacyPolicyLinkText);

        OpenUrlSpan.UrlSelectionListener userAgreementListener = this::handleUserAgreementSelected;
        textSpannable.setSpan(new OpenUrlSpan(appCtx, userAgreementUrl, userAgreementListener), userAgreementLinkIndex, userAgreementLinkIndex + userAgreementLinkText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        OpenUrlSpan.UrlSelectionListener privacyPolicyListener = this::handlePrivacyPolicySelected;
        textSpannable.setSpan(new OpenUrlSpan(appCtx, privacyPolicyUrl, privacyPolicyListener), privacyPolicyLinkIndex, privacyPolicyLinkIndex + privacyPolicyLinkText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        licenseTextView.setText(textSpannable);
        licenseTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * TextUtils.isEmpty covers both null and "", so either case falls back to the bundled link
     * string resources.
     */
    private void loadConfiguration() {
        Configuration configuration = ConfigurationRepository.from(requireContext().getApplicationContext()).getConfiguration();
        Configuration.LicenseAgreementConfig config = configuration.getLicenseAgreementConfig();
        userAgreementUrl = config.getTermsOfUseUrl();
        privacyPolicyUrl = config.getPrivacyPolicyUrl();

        if (TextUtils.isEmpty(userAgreementUrl)) {
            userAgreementUrl = getString(R.string.user_agreement_link);
        }
        if (TextUtils.isEmpty(privacyPolicyUrl)) {
            privacyPolicyUrl = getString(R.string.privacy_policy_link);
        }
    }

    /**
     * Clears the backgrounds of the window root and of the immediate parent, so only the inflated
     * layout's own background is drawn; the parent is cast to ViewGroup.
     */
    private void removeBackgrounds(@NonNull View dialogView) {
        final View rootView = dialogView.getRootView();
        rootView.setBackground(null);
        ((ViewGroup) dialogView.getParent()).setBackground(null);
    }

    /**
     * Requires both the config flag and a relocation key to be present. It re-reads the
     * configuration on every call, so the views built during setup and the later accept check use
     * the value at each moment.
     */
    private boolean isPersonalDataCheckboxVisible() {
        Configuration configuration = ConfigurationRepository.from(requireContext().getApplicationContext()).getConfiguration();
        return configuration.getLicenseAgreementConfig().getShouldShowRelocationMessage() && !relocationManager.isRelocationKeyMissing();
    }

    /**
     * Drops the layout's minimum width when it exceeds the screen width; for example, a minimum of
     * 1200 px on a 1080 px display becomes 0, so the dialog can fit.
     */
    private void limitMinimumWidth(View dialogView) {
        if (dialogView.getMinimumWidth() > getResources().getDisplayMetrics().widthPixels) {
            dialogView.setMinimumWidth(0);
        }
    }

    @Override
    public void onUrlSelected(@NonNull String action) {
        Configuration configuration = ConfigurationRepository.from(getContext()).getConfiguration();
        if (action.equals(userAgreementUrl)) {
            MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("terms");
        } else if (action.equals(privacyPolicyUrl)) {
            MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("policy");
        } else if (action.equals(configuration.getLicenseAgreementConfig().getChangesHighLevelSummaryUrl())) {
            MailAppDependencies.analytics(getContext()).licenseAgreementPrompt("here");
        }
    }

    /**
     * Runs with the data manager to mark the license as accepted. It stores the accepted date as
     * the last update date, enables mailbox sync for each enabled profile and sends the accept
     * analytics with the contact value and relocation key.
     */
    private static class SetupPrivacyAgreementEvent extends FragmentAccessEvent<PrivacyAgreementChangedDialog, EmptyCallHandler> {
        private static final long serialVersionUID = -4012242893933452234L;

        /**
         * The string produced by ReceiveNewslettersEvaluator in submitAgreement, passed through
         * unchanged to licenseAgreementAccept.
         */
        private final String mIsContact;

        SetupPrivacyAgreementEvent(PrivacyAgreementChangedDialog fragment, String isContact) {
            super(fragment);
            mIsContact = isContact;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            LicenseAgreementManager manager = Locator.from(getAppContextOrThrow()).locate(LicenseAgreementManager.class);
            // acceptLicense() runs before getAcceptedDate() so the date read back is the one this
            // acceptance recorded.
            manager.acceptLicense();
            CommonDataManager dataManager = getDataManagerOrThrow();
            dataManager.setLastUpdateDate(manager.getAcceptedDate());
            // Disabled profiles are only logged; their sync state is left untouched.
            for (MailboxProfile profile : dataManager.getAllMailboxProfiles()) {
                if (dataManager.isProfileEnabled(profile)) {
                    dataManager.setMailboxSyncEnabled(new BaseMailboxContext(profile), true);
                } else {
                    logger.w("Profile with login = " + profile.getLogin() + " is invalid or not supported receive newsletters feature");
                }
            }
            // A new relocation manager is built from the data manager's application context rather
            // than using the fragment's field.
            String relocationKey = AccountRelocationManagerImpl.create(dataManager.getApplicationContext()).getRelocationKey();
            MailAppDependencies.analytics(getAppContextOrThrow()).licenseAgreementAccept(mIsContact, relocationKey);

            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull PrivacyAgreementChangedDialog fragment) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Sends the newsletter choice for each logged-in profile. Profiles that are not logged in are
     * skipped with a warning, and onEventComplete is called after the requests for all profiles
     * have been issued.
     */
    static class ReceiveNewslettersAccessEvent extends FragmentAccessEvent<PrivacyAgreementChangedDialog, EmptyCallHandler> {
        private static final long serialVersionUID = 9067295857469948043L;

        private final boolean mIsAcceptReceiveNewsletter;

        ReceiveNewslettersAccessEvent(PrivacyAgreementChangedDialog fragment, boolean isAcceptReceiveNewsletter) {
            super(fragment);
            mIsAcceptReceiveNewsletter = isAcceptReceiveNewsletter;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            CommonDataManager dataManager = getDataManagerOrThrow();
            for (final MailboxProfile profile : dataManager.getAllMailboxProfiles()) {
                final String login = profile.getLogin();
                if (dataManager.isProfileLoggedIn(profile)) {
                    // The lambda lets the processing manager hand back a Call, which
                    // agreeReceiveNewsletters executes with its own result listener.
                    dataManager.getPersonalDataProcessingManager().agreeToReceiveNewsletters(accessCallBackHolder, login, mIsAcceptReceiveNewsletter,
                            call -> agreeReceiveNewsletters(dataManager, login, call));
                } else {
                    logger.w("Profile with login = " + login + " is invalid or not supported receive newsletters feature");
                }
            }

            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull PrivacyAgreementChangedDialog fragment) {
            return new EmptyCallHandler();
        }

        /**
         * Static delegate to the private agreeReceiveNewsletters.
         */
        static void handleCall(ReceiveNewslettersAccessEvent event, CommonDataManager dataManager, String login, DataManager.Call call) {
            event.agreeReceiveNewsletters(dataManager, login, call);
        }

        /**
         * On success, the account's visibility follows the user's choice and folder sync is
         * enabled for that login; onError leaves both untouched.
         */
        private void agreeReceiveNewsletters(final CommonDataManager dataManager, final String profile, final DataManager.Call call) {
            call.call(new DataManager.AgreeReceiveNewslettersListener() {
                @Override
                public void onSuccess() {
                    dataManager.setAccountVisible(profile, mIsAcceptReceiveNewsletter);
                    dataManager.setFolderSyncEnabled(profile, true);
                }

                @Override
                public void onError() {
                }
            });
        }
    }
}
