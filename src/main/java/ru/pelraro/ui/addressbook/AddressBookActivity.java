/*
 * Hosts the address book screen and returns the user's choice to the caller as an activity result
 * before finishing. The two static factories write the intent extras that createFragment reads to
 * pick one of three fragment modes. Snackbar calls from the fragment go to an updater bound to the
 * coordinator layout, which onCreate builds before the fragment is added. The toolbar
 * configuration is built in onCreate and rebuilt lazily if it is read while still null.
 */
package ru.pelraro.ui.addressbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "AddressBookActivity", logLevel = Level.D)
public class AddressBookActivity extends BaseMailActivity implements
		AddressBookFragmentListener, SnackbarUpdater, ToolbarConfigurationResolver {

	private ThemeToolbarConfiguration toolbarConfiguration;

	/**
	 * Reads the flag from the app configuration; it is used only as a parameter of the analytics
	 * event sent when mail-to-myself is tapped.
	 */
	private boolean isEmailToMyselfEnabled() {
		return ConfigurationRepository.from(this).getConfiguration().getEmailToMyselfConfig().isEnabled();
	}

	private void configureStatusBar() {
		StatusBarConfigurator.configure(this);
	}

	private void initToolbarConfiguration() {
		toolbarConfiguration = new ThemeConfigToolbarConfigurationCreator(getApplicationContext()).create();
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, AddressBookActivity.class);
	}

	/**
	 * Sets both extras that createFragment reads; with the flag but no email, the fragment falls
	 * through to the other branches.
	 */
	public static Intent createIntentWithEmail(Context context, @NonNull String email) {
		Intent intent = new Intent(context, AddressBookActivity.class);
		intent.putExtra("include_email_to_myself", true);
		intent.putExtra("my_email", email);
		return intent;
	}

	private SnackbarUpdaterImpl snackbarUpdater;

	@Override
	public void replaceSnackbar(@NonNull SnackbarParams oldParams, @NonNull SnackbarParams newParams) {
		snackbarUpdater.replaceSnackbar(oldParams, newParams);
	}

	/**
	 * Always reports success, since the show call gives back no result to pass on.
	 */
	@Override
	public boolean addSnackbar(@NotNull SnackbarParams params) {
		snackbarUpdater.show(params);
		return true;
	}

	/**
	 * Picks the fragment mode in priority order: mail-to-myself when the flag is true and an email
	 * is present, then call contacts when "with_p2p" is a non-empty string, else the plain list.
	 * For example, an intent with the flag true, no "my_email" and with_p2p "1" yields the
	 * call-contacts fragment.
	 */
	protected AddressBookFragment createFragment() {
		Intent intent = getIntent();
		if (intent != null && intent.getBooleanExtra("include_email_to_myself", false)) {
			String email = intent.getStringExtra("my_email");
			if (email != null) {
				return AddressBookFragment.newFragmentWithEmail(email);
			}
		}
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("with_p2p"))) {
			boolean isVolteAvailable = CommonDataManager.getInstance(getApplicationContext())
					.isFeatureEnabled(MailFeature.callsP2pOutgoing, getApplicationContext());
			return AddressBookFragment.newFragmentWithCallContacts(isVolteAvailable);
		}
		return AddressBookFragment.newFragment();
	}

	@Override
	public void removeSnackbar(@NonNull SnackbarParams params) {
		snackbarUpdater.removeSnackbar(params);
	}

	@Override
	public void onCallContact(@NotNull ContactViewState contact, @Nullable Activity activity) {

	}

	/**
	 * Returns RESULT_OK with user_action "contact_chosen" plus the contact's email and display
	 * name, then closes; the activity argument is not read.
	 */
	@Override
	public void onContactSelected(ContactViewState contact, Activity activity) {
		Intent result = new Intent();
		result.putExtra("user_action", "contact_chosen");
		result.putExtra("contact_email", contact.getContact().getEmail());
		result.putExtra("contact_display_name", contact.getContact().getDisplayName());
		setResult(Activity.RESULT_OK, result);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addressbook);
		initToolbarConfiguration();
		configureStatusBar();
		AddressBookFragment fragment;
		// Built before the fragment is added, so snackbar calls coming from it find a non-null
		// updater.
		snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.coordinator_layout), LayoutInflater.from(this), this);
		// On recreation the fragment manager restores the earlier fragment, so a new one is added
		// only on first creation; adding it again would stack a second copy.
		if (savedInstanceState == null) {
			fragment = createFragment();
			replaceFragment(R.id.fragment_container, fragment);
		}
		// Sent on every onCreate, including recreation after a configuration change.
		MailAppDependencies.analytics(this).contactsView();
	}

	@Override
	public void onFolderLoginCancelled(MailBoxFolder folder) {
		finish();
	}

	@Override
	public void onMailToMyselfClicked() {
		// The result carries only user_action "mail_to_myself_clicked"; the analytics event after
		// finish still runs, because finish only schedules the close.
		Intent intent = new Intent();
		intent.putExtra("user_action", "mail_to_myself_clicked");
		setResult(Activity.RESULT_OK, intent);
		finish();
		boolean isEnabled = isEmailToMyselfEnabled();
		MailAppDependencies.analytics(this).emailToMyselfAddressBookClicked(isEnabled);
	}

	@Override
	@NotNull
	public ThemeToolbarConfiguration getToolbarConfiguration() {
		// Rebuilds the configuration if it is asked for before onCreate has set it, so callers get
		// a non-null value as the @NotNull contract states.
		if (toolbarConfiguration == null) {
			initToolbarConfiguration();
		}
		return toolbarConfiguration;
	}
}
