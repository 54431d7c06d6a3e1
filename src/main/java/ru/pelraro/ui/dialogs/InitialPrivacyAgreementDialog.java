/*
 * Shows a dialog with no title that cannot be cancelled by back or outside taps, asking the user
 * to accept the license terms and optionally opt into newsletters. createInstance stores two
 * visibility flags in the arguments, and onViewCreated reads them while it builds the title, the
 * linked message, the buttons and the two checkbox blocks. Accept goes through only if the license
 * box is ticked or hidden. It then records the acceptance, updates the shared data manager,
 * dismisses the dialog, logs analytics and asks the injected consent manager to open its screen.
 * Cancel stops sync when needed and finishes the activity and its affinity group, and taps on the
 * two links come back through onUrlSelected for analytics.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.ReceiveNewslettersEvaluator;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.relocation.AccountRelocationManagerImpl;
import ru.pelraro.util.span.OpenUrlSpan;
import ru.pelraro.utils.Locator;

@AndroidEntryPoint
public class InitialPrivacyAgreementDialog extends Hilt_InitialPrivacyAgreementDialog implements OpenUrlSpan.UrlSelectionListener {
	/**
	 * Argument keys written by createInstance and read back through requireArguments, so a
	 * recreated dialog shows the same blocks.
	 */
	private static final String EXTRA_IS_VISIBLE_RECEIVE_NEWSLETTERS = "is_visible_receive_newsletters";
	private static final String EXTRA_IS_VISIBLE_ACCEPT_CHECKBOX = "is_visible_accept_checkbox";

	/**
	 * Set by the generated members injector and used only after acceptance, when the consent
	 * screen may be opened.
	 */
	@Inject
	ConsentManager consentManager;

	/**
	 * The setup methods assign these views in onViewCreated, and the click handlers read them,
	 * which works because clicks can only arrive after onViewCreated has finished.
	 */
	private CheckBox newslettersCheckbox;
	private TextView necessaryAcceptText;
	private CheckBox licenseCheckbox;

	/**
	 * Filled by setupMessage; onUrlSelected compares tapped links against the two URLs to pick
	 * which analytics event to log.
	 */
	private Configuration configuration;
	private String userAgreementUrl;
	private String privacyPolicyUrl;

	private void setupNewslettersBlock(View root) {
		final View receiveNewslettersContainer = root.findViewById(R.id.receive_newsletters_container);
		newslettersCheckbox = (CheckBox) root.findViewById(R.id.receive_newsletters_checkbox);
		final View receiveNewslettersTitle = root.findViewById(R.id.receive_newsletters_title);
		// Hiding the container makes isShown false for the checkbox inside it, and acceptLicense
		// and cancelLicense test that to decide whether to stop sync.
		if (isNewslettersVisible()) {
			receiveNewslettersTitle.setVisibility(View.VISIBLE);
			receiveNewslettersContainer.setVisibility(View.VISIBLE);
			TextView checkboxText = (TextView) root.findViewById(R.id.receive_newsletters_checkbox_text);
			// Tapping the label also toggles the box, so the whole line acts as a tap target.
			checkboxText.setOnClickListener(this::toggleNewslettersCheckbox);
		} else {
			receiveNewslettersTitle.setVisibility(View.GONE);
			receiveNewslettersContainer.setVisibility(View.GONE);
		}
	}

	private void setupTitle(View root) {
		((TextView) root.findViewById(com.vk.qr.R.id.title)).setText(R.string.license_agreement_title);
	}

	/**
	 * requireArguments throws when no arguments are set, so instances must come from
	 * createInstance.
	 */
	private boolean isAcceptCheckboxVisible() {
		return requireArguments().getBoolean(EXTRA_IS_VISIBLE_ACCEPT_CHECKBOX);
	}

	private boolean isNewslettersVisible() {
		return requireArguments().getBoolean(EXTRA_IS_VISIBLE_RECEIVE_NEWSLETTERS);
	}

	private void toggleLicenseCheckbox(View view) {
		licenseCheckbox.toggle();
	}

	/**
	 * The accept and decline listeners' entry points.
	 */
	static void onAcceptClickStatic(InitialPrivacyAgreementDialog dialog, View view) {
		dialog.onAcceptClick(view);
	}

	static void onCancelClickStatic(InitialPrivacyAgreementDialog dialog, View view) {
		dialog.onCancelClick(view);
	}

	static void onLicenseToggleStatic(InitialPrivacyAgreementDialog dialog, View view) {
		dialog.toggleLicenseCheckbox(view);
	}

	static void onNewslettersToggleStatic(InitialPrivacyAgreementDialog dialog, View view) {
		dialog.toggleNewslettersCheckbox(view);
	}

	/**
	 * What the agreement provider answers: false.
	 */
	static Boolean getDefaultFalse() {
		return Boolean.FALSE;
	}

	private void onAcceptClick(View view) {
		// Read even when the newsletters block is hidden; the hidden checkbox keeps its own
		// checked state, and that state is then stored as the ads setting.
		boolean newslettersAre = newslettersCheckbox.isChecked();
		// isShown is false when the license container is GONE, so no tick is needed then; when the
		// box is shown but unchecked, the required-acceptance hint appears and the dialog stays
		// open.
		if(licenseCheckbox.isShown()) {
			if(licenseCheckbox.isChecked()) {
				acceptLicense(newslettersAre);
			} else {
				necessaryAcceptText.setVisibility(View.VISIBLE);
			}
		} else
			acceptLicense(newslettersAre);
	}

	private void onCancelClick(View view){
		cancelLicense();
	}

	private void toggleNewslettersCheckbox(View view) {
		newslettersCheckbox.toggle();
	}

	/**
	 * Example: createInstance(false, true) hides the newsletters block but requires the license
	 * box to be ticked before Accept proceeds.
	 */
	public static InitialPrivacyAgreementDialog createInstance(boolean isVisibleReceiveNewslettersCheckbox, boolean isVisibleAcceptText) {
		final Bundle args = new Bundle();
		args.putBoolean(EXTRA_IS_VISIBLE_RECEIVE_NEWSLETTERS, isVisibleReceiveNewslettersCheckbox);
		args.putBoolean(EXTRA_IS_VISIBLE_ACCEPT_CHECKBOX, isVisibleAcceptText);
		InitialPrivacyAgreementDialog privacyAgreementDialog = new InitialPrivacyAgreementDialog();
		privacyAgreementDialog.setArguments(args);
		return privacyAgreementDialog;
	}

	private void acceptLicense(boolean newslettersAreChecked) {
		// The context is taken once up front because dismiss below starts removing the fragment
		// while later calls still need a context.
		Context context = requireContext();
		final LicenseAgreementManager agreementManager = Locator.from(context)
				.locate(LicenseAgreementManager.class);
		agreementManager.acceptLicense();
		final DataManager dm = CommonDataManager.getInstance(context);

		// Sync is stopped only when the newsletters choice was on screen, the same rule
		// cancelLicense applies.
		if (newslettersCheckbox.isShown()) {
			dm.stopAllSync();
		}

		// The data manager's last update date becomes the moment the license manager recorded as
		// accepted.
		dm.setLastUpdateDate(agreementManager.getAcceptedDate());
		dm.setAdsEnabled(newslettersAreChecked);
		dismiss();
		// Analytics get the evaluated newsletters value and the account relocation key, after the
		// dialog is dismissed.
		String receiveNewslettersParameter = new ReceiveNewslettersEvaluator().evaluate(newslettersAreChecked);
		String relocationKey = AccountRelocationManagerImpl.create(context).getRelocationKey();
		MailAppDependencies.analytics(context).licenseAgreementAccept(receiveNewslettersParameter, relocationKey);
		final String tag = "InitialPrivacyAgreementDialog";
		// The supplier always answers false, and the fixed tag identifies this screen to the
		// consent manager.
		consentManager.openConsentScreenIfNeeded(tag, () -> Boolean.FALSE);
	}

	private void cancelLicense() {
		if (newslettersCheckbox.isShown()) {
			final DataManager dm = CommonDataManager.getInstance(requireContext());
			dm.stopAllSync();
		}
		// this action kills activity with license dialog
		requireActivity().finishAffinity();
		// finishAffinity only schedules the finish, so the fragment is still attached here and
		// requireContext still returns its context.
		MailAppDependencies.analytics(requireContext()).licenseAgreement("Cancel");
	}


	private void logPolicyClick() {
		MailAppDependencies.analytics(requireContext()).licenseAgreement("policy");
	}

	private void logTermsClick() {
		MailAppDependencies.analytics(requireContext()).licenseAgreement("terms");
	}

	/**
	 * Removes the background of the window root and of the direct parent, so only the dialog
	 * layout's own background is drawn.
	 */
	private void clearBackgrounds(@NonNull View view) {
		view.getRootView().setBackground(null);
		((ViewGroup) view.getParent()).setBackground(null);
	}

	private void resetMinimumWidth(View root) {
		// Example: a minimum width of 1200 px on a screen 1080 px wide is reset to 0 so the dialog
		// can fit, while a smaller minimum is kept.
		if (root.getMinimumWidth() > getResources().getDisplayMetrics().widthPixels) {
			root.setMinimumWidth(0);
		}
	}

	private void setupLicenseCheckbox(View root) {
		View licenseContainer = root.findViewById(R.id.license_checkbox_container);
		necessaryAcceptText = (TextView) root.findViewById(R.id.necessary_accept_agreement_text);
		licenseCheckbox = (CheckBox) root.findViewById(R.id.license_checkbox);
		if (isAcceptCheckboxVisible()) {
			licenseContainer.setVisibility(View.VISIBLE);
			TextView licenseText = (TextView) root.findViewById(R.id.license_checkbox_text);
			// Debug builds replace the label text with the license_agree string.
			if (BuildVariantHelper.isDebug()) {
				licenseText.setText(R.string.license_agree);
			}
			licenseText.setOnClickListener(this::toggleLicenseCheckbox);
		} else {
			licenseContainer.setVisibility(View.GONE);
		}
	}

	private void setupAcceptButton(View root) {
		root.findViewById(R.id.accept_btn).setOnClickListener(this::onAcceptClick);
	}

	private void setupCancelButton(View root) {
		root.findViewById(R.id.cancel_btn).setOnClickListener(this::onCancelClick);
	}

	private void setupMessage(View root) {
		TextView message = (TextView) root.findViewById(com.vk.qr.R.id.message);
		String userAgreement = getString(R.string.license_terms_of_use);
		String privacyPolicy = getString(R.string.license_privacy_policy);
		String messageString = String.format(getString(R.string.initial_agreement_message), userAgreement, privacyPolicy);
		configuration = ConfigurationRepository.from(getContext()).getConfiguration();
		// indexOf gives the first occurrence, and the formatted message must contain both labels,
		// since a missing one gives -1 and an invalid span range. Example: in "Accept Terms and
		// Policy", the label "Terms" spans 7 to 12.
		int indexOfUserAgreement = messageString.indexOf(userAgreement);
		int indexOfPrivacyPolicy = messageString.indexOf(privacyPolicy);

		Spannable spannable = Spannable.Factory.getInstance().newSpannable(messageString);
		userAgreementUrl = configuration.getLicenseAgreementConfig().getUserAgreementUrl();
		privacyPolicyUrl = configuration.getLicenseAgreementConfig().getPrivacyPolicyUrl();
		// TextUtils.isEmpty is true for both null and "", so either case falls back to the link
		// stored in string resources.
		if (TextUtils.isEmpty(userAgreementUrl)) {
			userAgreementUrl = getString(R.string.user_agreement_link);
		}
		if (TextUtils.isEmpty(privacyPolicyUrl)) {
			privacyPolicyUrl = getString(R.string.privacy_policy_link);
		}
		// INCLUSIVE_EXCLUSIVE extends a span over text inserted at its start but not at its end;
		// each span reports taps back to this dialog as listener.
		spannable.setSpan(new OpenUrlSpan(requireContext(), userAgreementUrl, this),
				indexOfUserAgreement,
				indexOfUserAgreement + userAgreement.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new OpenUrlSpan(requireContext(), privacyPolicyUrl, this),
				indexOfPrivacyPolicy,
				indexOfPrivacyPolicy + privacyPolicy.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		message.setText(spannable);
		// Without LinkMovementMethod the TextView would not pass taps on to the clickable spans.
		message.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onUrlSelected(@NonNull String s) {
		// The privacy URL is tested first, so if both URLs are equal only the policy event is
		// logged; any other URL logs nothing.
		if (s.equals(privacyPolicyUrl)) {
			logPolicyClick();
		} else if (s.equals(userAgreementUrl)) {
			logTermsClick();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default dialog theme; with cancelable false, back presses and outside
		// taps leave it open, so the buttons have to close it.
		setStyle(STYLE_NO_TITLE, 0);
		setCancelable(false);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.privacy_agreement_dialog, container, false);
	}

	@Override
	public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
		// setupMessage has to run before any link tap reads the URLs, and the checkbox fields have
		// to be set before the click handlers can run.
		setupTitle(view);
		setupMessage(view);
		setupAcceptButton(view);
		setupCancelButton(view);
		setupNewslettersBlock(view);
		setupLicenseCheckbox(view);
		resetMinimumWidth(view);
		clearBackgrounds(view);
	}
}
