/*
 * Drives a screen where the user confirms deletion of one account, whose login arrives as the
 * "account_login" extra of the host activity's intent. The fragment builds the views and forwards
 * clicks and typed code to DeleteAccountViewModel. The view model calls back through the View
 * methods to show or hide sections, set hint texts, start the countdown, and show or hide a shared
 * progress dialog. Deletion is requested either after the confirm dialog returns OK or from the
 * request-call button. When the countdown label finishes, the state given to startCounter is
 * posted back to the view model, which then drives the next round of View callbacks.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.SimpleProgressDialog;
import ru.pelraro.ui.fragments.view.CounterTextView;
import ru.pelraro.ui.writemail.FeedbackActivity;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(
		logTag = "DeleteAccountFragment",
		logLevel = Level.D)
@AndroidEntryPoint
public class DeleteAccountFragment extends Hilt_DeleteAccountFragment implements DeleteAccountViewModel.View {

	@Inject
	ImageLoaderRepository imageLoaderRepository;

	@Inject
	ErrorReporter errorReporter;

	@Inject
	MailAppAnalytics analytics;

	/**
	 * Set in bindHeader during onCreateView and null before that; the text watcher, button
	 * handlers and dialog result all read it, so they depend on the view having been created.
	 */
	private String accountLogin;

	/**
	 * Holds both the hint text and the countdown; each startCounter call replaces its completion
	 * listener.
	 */
	private CounterTextView infoCounterLabel;
	private View codeLayout;
	private EditText codeText;
	private View deleteAccountButton;
	private View contactSupportButton;
	private View contactSupportView;
	private View requestCallView;
	private View requestCallButton;
	private View deleteAccountView;
	/**
	 * Set in onCreate, which runs before onCreateView, so bindHeader and getAccountFullName can
	 * rely on it being present.
	 */
	private AccountManagerWrapper accountManagerWrapper;

	private DeleteAccountViewModel viewModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built from the application context rather than the activity.
		accountManagerWrapper = Authenticator.getAccountManagerWrapper(requireContext().getApplicationContext());
		// The fragment passes itself as the view-model's View, so view callbacks can arrive at any
		// time after this; the view model's commands run through the fragment's access invoker.
		viewModel = ViewModelObtainerKt.obtainViewModel(this, DeleteAccountViewModel.class, this, accessInvoker);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View res = inflater.inflate(R.layout.delete_account_fragment, null);
		deleteAccountView = res.findViewById(R.id.delete_account_view);
		infoCounterLabel = res.findViewById(R.id.info_counter_label);
		codeLayout = res.findViewById(R.id.code_layout);
		codeText = res.findViewById(R.id.code_text);
		requestCallView = res.findViewById(R.id.request_call_view);
		contactSupportView = res.findViewById(R.id.contact_support_view);
		deleteAccountButton = res.findViewById(R.id.delete_account_btn);
		requestCallButton = res.findViewById(R.id.request_call_button);
		contactSupportButton = res.findViewById(R.id.contact_support_button);
		setupToolbar(res);
		bindHeader(res);
		setupListeners();

		// Loads the network background into picture_background, with bg_placeholder as the
		// placeholder colour; the analytics view event fires each time the view is created, not
		// once per fragment.
		BackgroundFromNetworkSetter.create(requireContext(), (ImageView) res.findViewById(R.id.picture_background), R.color.bg_placeholder).load();
		analytics.onDeleteAccountView();
		return res;
	}

	private void finishActivity() {
		requireActivity().finish();
	}

	private InputMethodManager getInputMethodManager() {
		return (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void showError(int error, String reportExtra) {
		// Unlike the no-argument error callbacks below, this variant also passes reportExtra to
		// analytics.
		showError(error);
		analytics.deleteAccountError(reportExtra);
	}

	@Override
	public void showRequestError() {
		showError(R.string.no_internet_delete_account);
	}

	@Override
	public void showConfirmError() {
		showError(R.string.no_internet_delete_account_confirm);
	}

	@Override
	public void showMakeCallError() {
		showError(R.string.no_internet_request_call);
	}

	private String getAccountFullName(final String login) {
		final Account account = new Account(login, "com.my.mail");
		// Joins first and last name with a space and trims, so first "Ann" with an empty last name
		// gives "Ann", and two empty names give "", which bindHeader treats as no name.
		return (accountManagerWrapper.getUserData(account, "account_key_first_name") + " " + accountManagerWrapper.getUserData(account, "account_key_last_name")).trim();
	}

	private void bindHeader(View res) {
		final ImageView avatarView = res.findViewById(R.id.account_avatar);
		final TextView emailView = res.findViewById(R.id.account_email);
		accountLogin = getActivity().getIntent().getStringExtra("account_login");
		emailView.setText(accountLogin);
		final TextView nameView = res.findViewById(R.id.account_name);
		final String fullName = getAccountFullName(accountLogin);
		// An empty full name hides the name row entirely instead of leaving a blank line.
		if (TextUtils.isEmpty(fullName)) {
			nameView.setVisibility(View.GONE);
		} else {
			nameView.setText(fullName);
			nameView.setVisibility(View.VISIBLE);
		}
		// Rebuilt with the same login and account type that getAccountFullName uses; the avatar
		// loader also receives the first-name user data.
		final Account account = new Account(accountLogin, "com.my.mail");
		imageLoaderRepository.getImageLoader(accountLogin).loadAvatar(avatarView, accountManagerWrapper.getUserData(account, "account_key_first_name"), getActivity(), null);
	}

	private void setupToolbar(View res) {
		final Toolbar toolbar = res.findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.delete_account);
		toolbar.setNavigationOnClickListener(this::onCloseButtonClick);
	}

	private void setupListeners() {
		codeText.addTextChangedListener(textWatcher);
		deleteAccountButton.setOnClickListener(this::onConfirmDeleteClicked);
		// The request-call button requests deletion immediately, without the confirm dialog that
		// the delete button goes through.
		requestCallButton.setOnClickListener(this::deleteAccount);
		contactSupportButton.setOnClickListener(this::openFeedback);
	}

	/**
	 * Each edit, including hideConfirmCodeViews setting an empty string, sends the full current text to the
	 * view model; judging the length or validity is left to the view model.
	 */
	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

		}

		@Override
		public void afterTextChanged(final Editable s) {
			viewModel.submitConfirmCode(accountLogin, s.toString());
		}
	};

	private void onCloseButtonClick(View view) {
		finishActivity();
	}

	private void onConfirmDeleteClicked(View view) {
		// This click only opens the dialog; deletion itself waits for an OK result in
		// handleRequestResult.
		showDeleteConfirmDialog();
	}

	private void deleteAccount(View view) {
		viewModel.requestDeleteAccount(accountLogin);
	}

	private void openFeedback(View view) {
		startActivity(new Intent(getActivity(), FeedbackActivity.class));
		analytics.onSupportButtonClick();
	}

	private void showKeyboard() {
		getInputMethodManager().showSoftInput(codeText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Entry points of the leftover listener classes (DeleteAccount*ClickListener, DeleteAccountRunnable).
	 */
	static void onCloseClick(DeleteAccountFragment fragment, View view) {
		fragment.onCloseButtonClick(view);
	}

	static void onConfirmDeleteClick(DeleteAccountFragment fragment, View view) {
		fragment.onConfirmDeleteClicked(view);
	}

	static void onDeleteButtonClick(DeleteAccountFragment fragment, View view) {
		fragment.deleteAccount(view);
	}

	static void onSupportButtonClick(DeleteAccountFragment fragment, View view) {
		fragment.openFeedback(view);
	}

	static void onShowKeyboardRequested(DeleteAccountFragment fragment) {
		fragment.showKeyboard();
	}

	/**
	 * The counter's completion (DeleteAccountCompleteListener) moves the screen to the state it was
	 * given.
	 */
	static void onStateChanged(DeleteAccountFragment fragment, DeleteAccountState state) {
		fragment.applyState(state);
	}

	private void applyState(DeleteAccountState s) {
		// Nothing on screen changes here; the state goes to the view model, which answers through
		// the View callbacks.
		viewModel.postState(s);
	}

	private void showDeleteConfirmDialog() {
		final AlertResultReceiverDialog dialog = AlertResultReceiverDialog.newInstanceWithText(getString(R.string.delete_account), getString(R.string.delete_account_message, accountLogin));
		// Tags the dialog with DELETE_DIALOG, the code that handleRequestResult checks before
		// requesting deletion.
		dialog.setTargetWithCode(this, RequestCode.DELETE_DIALOG);
		dialog.show(getParentFragmentManager(), "delete_dialog");
	}

	@Override
	public void resetToDefault() {
		infoCounterLabel.reset();
	}

	@Override
	public void setRequestButtonVisible(boolean visible) {
		deleteAccountView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setContactSupportVisible(boolean visible) {
		contactSupportView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setSmsNotReceivedVisible(boolean visible) {
		requestCallView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setConfirmCodeVisible(boolean visible) {
		codeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void startCounter(int time, @NotNull DeleteAccountState nextState) {
		// The listener is replaced even when a countdown is already running, so the newest
		// nextState is the one applied when that countdown ends.
		infoCounterLabel.setCounterCompleteListener(() -> applyState(nextState));
		// A running countdown keeps its remaining time; in that case the passed time is ignored
		// and only the completion target changes.
		if (infoCounterLabel.getStatus() != CounterTextView.Status.RUNNING) {
			infoCounterLabel.startCounter(time);
		}
	}

	@Override
	public void hideTimer() {
		infoCounterLabel.setText(R.string.delete_account_info);
	}

	@Override
	public void showSmsNotReceivedHint() {
		infoCounterLabel.setText(R.string.request_call_info);
	}


	@Override
	public void showLoading() {
		final FragmentManager manager = requireActivity().getSupportFragmentManager();
		// The dialog is looked up by a shared tag, so a dialog already showing is reused rather
		// than stacked with a second one.
		final ProgressDialogFragment oldDialog = (ProgressDialogFragment) manager.findFragmentByTag("loading_progress_dialog");
		if (oldDialog != null && oldDialog.isShowingDialog()) {
			return;
		}
		final SimpleProgressDialog dialog = new SimpleProgressDialog();
		dialog.show(manager, "loading_progress_dialog");
		// Runs the show transaction now, so a following findFragmentByTag in hideLoading or
		// showLoading sees the dialog at once.
		manager.executePendingTransactions();
	}

	@Override
	public void hideLoading() {
		final FragmentManager manager = requireActivity().getSupportFragmentManager();
		final ProgressDialogFragment newDialog = (ProgressDialogFragment) manager.findFragmentByTag("loading_progress_dialog");
		if (newDialog != null && newDialog.isShowingDialog()) {
			// Allowing state loss lets the dialog close even if this callback arrives after the
			// activity state has been saved.
			newDialog.dismissAllowingStateLoss();
		}
	}

	@Override
	public void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
		// Only an OK from the delete dialog starts deletion; cancellation and any other request
		// code are ignored.
		if (requestCode == RequestCode.DELETE_DIALOG && resultCode == Activity.RESULT_OK) {
			viewModel.requestDeleteAccount(accountLogin);
		}
	}

	@Override
	public void dismissProgress() {
		// Shows only the long "account deleted" toast; the progress dialog is closed separately by
		// hideLoading.
		Toast.makeText(requireActivity(), R.string.account_deleted, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onAccountDeleted() {
		// Finishing the host activity also removes this fragment, so no further View callbacks
		// reach its views.
		finishActivity();
	}

	@Override
	public void showSmsCodeHint() {
		infoCounterLabel.setLabelText(getString(R.string.code_wait));
	}

	@Override
	public void showCallCodeHint() {
		infoCounterLabel.setLabelText(getString(R.string.request_call_wait));
	}

	@Override
	public void showContactSupport() {
		infoCounterLabel.setText(R.string.contact_support_info);
	}

	@Override
	public void hideConfirmCodeViews() {
		// Clearing the field fires the text watcher, so the view model receives an empty code.
		codeText.setText("");
	}

	@Override
	public void hideLoadingHint() {
		codeText.requestFocus();
		// The keyboard request is posted so that it runs after the focus change, because
		// showSoftInput acts on the focused field.
		codeText.post(this::showKeyboard);
	}

	@Override
	public void showNotDeletedMessage() {
		final Intent intent = SplashScreenActivity.createIntent(getActivity());
		intent.putExtra("account_login", accountLogin);
		intent.setAction("ru.pelraro.mailapp.ACTION_LOGOUT");
		// NEW_TASK together with CLEAR_TASK starts the splash activity with the logout action in a
		// fresh task, which removes the current activities, including this one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	private void showError(@StringRes int error) {
		// Every error path ends here; the message comes from a string resource and is shown by the
		// injected reporter.
		errorReporter.createBuilder().withMessageRes(error).show();
	}

}
