/*
 * Reopens a message that was queued for sending, found by a persist-params id in the arguments, so
 * it can be edited. onCreate gets the view model and restores the FILLED/EMPTY state.
 * loadPersistParams asks the view model to load the id, and the results come back through
 * onParamsLoaded or onParamsLoadingError. A successful load resets the attachment scaling, chooses
 * the HtmlBodyFactory, builds messageContent and then runs onContentFilled, which checks for an
 * invalid send date, applies the body factory and marks the state FILLED. loadDraftData copies the
 * recipients, body, subject, send date and attachments from the params only while the state is
 * still EMPTY.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Date;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MessageContentEntityImpl;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.ui.fragments.mailbox.AttachmentsEditorInlineAttachProvider;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailViewModel;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.EditMessageSendingStrategy;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.SendingMessageStrategy;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@LogConfig(logTag = "EditNewMailFragment", logLevel = Level.D)
@AndroidEntryPoint
public class EditNewMailFragment extends Hilt_EditNewMailFragment implements EditNewMailViewModel.View {

	private EditNewMailViewModel viewModel;
	/**
	 * Null until the load succeeds, and set back to null when loading fails. Most getters here
	 * read it without a null check.
	 */
	private SendMessagePersistParamsImpl persistParams;
	private HtmlBodyFactory htmlBodyFactory;
	private MessageContentEntity messageContent;
	private enum State {
		FILLED, EMPTY
	}

	/**
	 * Saved under "current_state" across recreation, so a fragment restored as FILLED does not
	 * copy the params into the form again.
	 */
	private State state = State.EMPTY;

	private void applyBodyFactory() {
		// Only the existing-forward and existing-reply factories keep the web view. An
		// EMPTY_CONTENT web view is closed, and the formatted body is loaded with an empty plain
		// part and the linked attachment metadata. Every other factory deletes the web view.
		if (htmlBodyFactory == HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD
				|| htmlBodyFactory == HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY) {
			if (getWebViewState() == WebViewState.EMPTY_CONTENT) {
				switchState(WebViewState.CLOSED);
			}
			HtmlBodyFactory.AttachMetadata newMetadata = HtmlBodyFactory.AttachMetadata.fromString(persistParams.getLinkedAttachMetadata());
			loadFormattedBody(htmlBodyFactory, HtmlBodyFactory.BodyPlain.empty(), newMetadata, getMessageContent());
		} else {
			switchState(WebViewState.DELETED);
		}
	}

	private MailCommandStatus.SimpleErrorStatusFactory getErrorStatusFactory() {
		// Maps the stored error status id back to its factory constant.
		return MailCommandStatus.SimpleErrorStatusFactory.get(persistParams.getErrorStatusId());
	}

	private long getPersistParamsId() {
		// Bundle.getLong returns 0 when the key is absent.
		return getArguments().getLong("send_mail_persist_params_id");
	}
	@Nullable
	private Date getStoredSendDate() {
		long sendTimestamp = persistParams.getSendDate();
		// The stored send date is in seconds and Date expects milliseconds, so 90 becomes 90000
		// ms. Zero or a negative value means no scheduled date.
		return sendTimestamp > 0 ? new Date(1000L * sendTimestamp) : null;
	}

	private void initHtmlBodyFactory() {
		htmlBodyFactory = HtmlBodyFactory.get(persistParams.getHtmlBodyFactory());
	}

	private void initMessageContent() {
		messageContent = MessageContentEntityImpl.from(persistParams);
	}

	public static EditNewMailFragment newInstance(Bundle args) {
		EditNewMailFragment result = new EditNewMailFragment();
		result.setArguments(args);
		return result;
	}

	private void resetAttachInfos() {
		// Every attachment goes back to a scale factor of 1 and a scaled size of 0 before the
		// params are used.
		for (AttachPersistInfo info : persistParams.getAttachInfos()) {
			info.setScaleFactor(1);
			info.setScaledSize(0);
		}
	}

	@Override
	public void onParamsLoadingError() {
		// Without an "account" argument, clearing the params is the only effect. With one, a
		// message_sent notice is shown and the Sent folder of that account is opened as a new task
		// with CLEAR_TOP, and then the current activity is finished.
		persistParams = null;
		String accountName = getArguments().getString("account");
		if (!TextUtils.isEmpty(accountName)) {
			showMessage(com.my.mail.R.string.message_sent);
			Navigator navigator = Locator.from(getContext()).locate(Navigator.class);
			Intent intent = navigator.createIntentForAction(com.my.mail.R.string.action_open_messages_folder);
			intent.putExtra("account", accountName);
			intent.putExtra("folder_id", MailBoxFolder.FOLDER_ID_SENT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			getActivity().finish();
		}
	}

	private void showMessage(int message) {
		AppReporter reporter = AppReporter.from(getContext());
		// This fragment is passed as the snackbar updater for the notice.
		reporter.createBuilder().withMessageRes(message).withSnackbarUpdater(this).show();
	}

	@Override
	protected void fillBody() {
		String linkedMetadata = persistParams.getLinkedAttachMetadata();
		if (linkedMetadata == null) {
			// Editing cannot continue without linked attachment metadata.
			throw new IllegalStateException("Attempt to edit mail with null attach data");
		}

		// Replace <br> tags with line breaks before building the metadata
		String mdStr = linkedMetadata.replace("<br>", "\n");
		HtmlBodyFactory.AttachMetadata attachMetadata = HtmlBodyFactory.AttachMetadata.fromString(mdStr);
		// Needs htmlBodyFactory, which is set in onParamsLoaded.
		bodyView.setText(htmlBodyFactory.toEditableBody(getContext(),
				getMessageContent(),
				getBodyText(),
				attachMetadata));
	}

	@Override
	protected SendingMessageStrategy createSendingStrategy() {
		// The strategy is built around the persist-params id taken from the arguments.
		return new EditMessageSendingStrategy(getPersistParamsId());
	}

	@Override
	protected boolean hasMessageContent() {
		return state == State.FILLED;
	}

	@Override
	protected void loadPersistParams(Bundle savedInstanceState) {
		// The load is requested only when an id was passed and the params are not loaded yet, so
		// it does not repeat after a successful load.
		if (getArguments().containsKey("send_mail_persist_params_id")
				&& persistParams == null) {
			long persistParamsId = getPersistParamsId();
			viewModel.loadPersistParams(persistParamsId);
		}
	}

	@Override
	protected void showBody(String body) {
		bodyView.setText(body);
	}

	@Override
	public String buildHtmlBody(HtmlBodyFactory.BodyPlain bodyPlain) {
		// The application context is used so the HTML is built without the fragment's own context.
		// The metadata comes from the loaded params.
		Context appCtx = getContext().getApplicationContext();
		return getCurrentHtmlBodyFactory().getBodyHtml(appCtx, bodyPlain, getLogin(), getLocale(), getMessageContent(),
				HtmlBodyFactory.AttachMetadata.fromString(getLinkedAttachMetadata()), true);
	}

	@Override
	public void onParamsLoaded(@NonNull SendMessagePersistParamsImpl persistParams) {
		// The params are stored first because the three helpers below all read them.
		this.persistParams = persistParams;
		resetAttachInfos();
		initHtmlBodyFactory();
		initMessageContent();
		// The cancellation notice is shown only on a first fill; a fragment restored as FILLED
		// skips it.
		if (state == State.EMPTY) {
			showMessage(com.my.mail.R.string.send_message_was_cancelled);
		}
		onContentFilled();
	}

	@Override
	protected String getSendingModeMessageId() {
		// Falls back to the base id until the params are loaded.
		return persistParams != null? persistParams.getSendingModeMessageId() : super.getSendingModeMessageId();
	}

	@Override
	protected String getLinkedAttachMetadata() {
		return persistParams.getLinkedAttachMetadata();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view model is created with this fragment as its view.
		viewModel = ViewModelObtainerKt.obtainViewModel(this, EditNewMailViewModel.class,
				this, accessInvoker);

		if (savedInstanceState != null) {
			state = (State) savedInstanceState.getSerializable("current_state");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("current_state", state);
	}

	@Override
	protected WebViewState getDefaultState() {
		// Starts as EMPTY_CONTENT, which applyBodyFactory turns into CLOSED for forward and reply
		// bodies.
		return WebViewState.EMPTY_CONTENT;
	}

	@Override
	protected MailWebViewClient.InlineAttachProvider createInlineAttachProvider() {
		// Inline images are served from the attachments being edited.
		return new AttachmentsEditorInlineAttachProvider(getAttachmentsEditor());
	}

	@Override
	protected MessageContentEntity getMessageContent() {
		return messageContent;
	}

	@Override
	public SendMessageType getSendMessageType() {
		return persistParams == null ? super.getSendMessageType() : persistParams.getSendMessageType();
	}

	@Nullable
	@Override
	protected String getDefaultLogin() {
		// May be null when the arguments carry no account; the value is logged either way.
		String login = getArguments().getString("account");
		Log.getLog(EditNewMailFragment.class).d("EmptyLogin login at edit fragment is " + login);
		return login;
	}

	@Override
	public boolean isFormEmpty() {
		// The form counts as empty only if the attachments are unchanged, all three address fields
		// are blank, the body equals exactly the signature text and the subject is empty. A
		// signature with one extra character makes it non-empty.
		return !getAttachmentsEditor().hasChanges()
				&& TextUtils.isEmpty(toView.getAddressString())
				&& TextUtils.isEmpty(copyView.getAddressString())
				&& TextUtils.isEmpty(blindCopyView.getAddressString())
				&& bodyView.getText().toString().equals(getSignatureText())
				&& subjectView.getText().length() == 0;
	}

	@Override
	protected void onContentFilled() {
		super.onContentFilled();
		// The invalid-send-date handler runs only when an error id is stored and it maps to
		// INVALID_SEND_DATE.
		if (persistParams.getErrorStatusId() != null && getErrorStatusFactory() == MailCommandStatus.SimpleErrorStatusFactory.INVALID_SEND_DATE) {
			onInvalidSendDate();
		}
		applyBodyFactory();
		// The state is set after applyBodyFactory, and then the options menu is rebuilt.
		state = State.FILLED;
		getActivity().invalidateOptionsMenu();
	}

	@NonNull
	@Override
	protected HtmlBodyFactory createHtmlBodyFactory() {
		// Needs loaded params.
		return HtmlBodyFactory.get(persistParams.getHtmlBodyFactory());
	}

	@Override
	protected void loadDraftData() {
		// The copy happens only on the first fill after loading, and never once the state is
		// FILLED.
		if (state == State.EMPTY && persistParams != null) {
			toTokens = Rfc822Tokenizer.tokenize(persistParams.getTo());
			ccTokens = Rfc822Tokenizer.tokenize(persistParams.getCc());
			bccTokens = Rfc822Tokenizer.tokenize(persistParams.getBcc());
			bodyPlain = persistParams.getMessageBodyPlain();
			subject = persistParams.getSubject();
			setSendDateAndRefresh(getStoredSendDate());
			// The attachments editor is restored from a state built out of the params.
			restoreAttachmentsEditor(persistParams.createAttachmentsEditor().toState());
		}
	}

	@Override
	protected boolean hasInlineAttaches() {
		return persistParams.isHasInlineAttaches();
	}
}
