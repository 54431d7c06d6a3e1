/*
 * Sets up the reply compose screen: recipients come from the original message's reply or reply-all
 * addresses, chosen by the activity intent's "reply_all" extra, and the subject gets a reply
 * prefix. The starting text comes from reply input typed in a notification if there is any,
 * otherwise from the body in the fragment arguments. parseArguments fills replyText and the
 * replyFromIntent flag, and later calls read that state: body focus, auto-save, send type and
 * analytics. At send time addAnalyticsParams decides whether a suggested smart reply went out
 * unchanged, edited, or not used, and getSendMessageType picks the matching send type.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Map;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.DraftType;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.mailapp.service.MailServiceImpl;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.util.SubjectBuilder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NotificationMeta;

@LogConfig(logTag = "ReplyMailFragment", logLevel = Level.D)
@AndroidEntryPoint
public class ReplyMailFragment extends Hilt_ReplyMailFragment {

	/**
	 * Becomes true only in applyIntentReplyInput, when the activity intent carries non-empty reply
	 * input; it then routes the send type, auto-save and analytics onto the notification path.
	 */
	private boolean replyFromIntent = false;

	/**
	 * Layout is signature, three newlines, a reply header formatted for the edit text, two
	 * newlines, then the original plain body, e.g. "sig\n\n\n<header>\n\n<original text>".
	 */
	public static String buildReplyBody(Context context, MailMessageContent messageContent, String accountName) {
		return NewMailFragment.getSignature(context, accountName) + "\n\n\n" + HeaderFactory.REPLY.createHeader(context, HeaderFormatter.EDIT_TEXT, messageContent) + "\n\n"
				+ messageContent.getBodyPlain();
	}

	private SmartReplyFragmentParams getSmartReplyParams(Bundle arguments) {
		// Reads the parcelable stored by newInstance under the same key; gives null when the key
		// is absent.
		return arguments.getParcelable("extra_smart_reply_params");
	}

	private void closeSystemDialogs() {
		Context context = getContext();
		// From API 31 on, ordinary apps can no longer send this broadcast, so it is only sent
		// below that level.
		if (context != null && Build.VERSION.SDK_INT < 31) {
			context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
		}
	}

	private boolean isReplyAll() {
		// Needs an attached activity; an intent without the extra counts as a plain reply.
		return getActivity().getIntent().getBooleanExtra("reply_all", false);
	}

	private boolean hasSmartReplyParams() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			SmartReplyFragmentParams smartReplyFragmentParams = getSmartReplyParams(arguments);
			// True only when the arguments hold smart reply params and those params report a
			// suggestion.
			return smartReplyFragmentParams != null && smartReplyFragmentParams.hasSmartReply();
		}
		return false;
	}

	public static ReplyMailFragment newInstance(NewMailParameters messageContent, SmartReplyFragmentParams params,
												@NonNull WayToOpenNewEmail way,
												MailAppAnalytics mailAppAnalytics) {
		ReplyMailFragment fragment = new ReplyMailFragment();
		Bundle args = FilledMailFragment.createArguments(messageContent, way, mailAppAnalytics,
				SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT);
		// The smart reply params go on top of the shared arguments; a null value makes
		// hasSmartReplyParams return false.
		args.putParcelable("extra_smart_reply_params", params);
		fragment.setArguments(args);
		return fragment;
	}

	private void applyIntentReplyInput() {
		Activity activity = getActivity();
		if (activity != null) {
			String input = MailServiceImpl.getReplyInput(activity.getIntent());
			// Null or empty input leaves replyFromIntent false, so parseArguments falls back to
			// the body in the arguments.
			if (!TextUtils.isEmpty(input)) {
				replyFromIntent = true;
				replyText = input;
				// Records the notification edit click, reading the stage and default flags from
				// the notification meta in the activity extras.
				trackSmartReplyEditClick(getNotificationMeta().isStageSmartReply(), getNotificationMeta().isDefaultSmartReply());
			}
		}
	}

	private void trackSmartReplyFromMailView(Bundle arguments, SendMessageParams params) {
		SmartReplyFragmentParams smartReplyFragmentParams = getSmartReplyParams(arguments);
		// A reply opened from a suggestion compares the sent text with that suggestion; any other
		// reply only reports whether suggestions were viewed.
		if (smartReplyFragmentParams.isLaunchFromSmartReply()) {
			NewMailParameters newMailParameters = getNewMailParameters(arguments);
			// the signature is stripped before comparing with the suggested reply
			String currentMessageText = params.getMessageBodyPlain().replace(getSignatureText(), "");
			if (newMailParameters != null) {
				CharSequence defaultMessageText = newMailParameters.getBody();
				// Counts as edited if the params mark the suggestion as changed or the text
				// differs, e.g. suggestion "Thanks!" sent as "Thanks!" plus signature gives a sent
				// action, but "Thanks a lot!" gives a sent-with-edit.
				if (newMailParameters.isSmartReplyChanged() || !defaultMessageText.equals(currentMessageText)) {
					trackSmartReplySentWithEdit("MailView", smartReplyFragmentParams.hasStageSmartReply(), smartReplyFragmentParams.isDefaultSmartReply());
				} else {
					trackSmartReplySentAction("MailView", smartReplyFragmentParams.hasStageSmartReply(), smartReplyFragmentParams.isDefaultSmartReply());
				}
			}
		} else {
			trackReplyWithoutSmartReply(smartReplyFragmentParams.beenViewedSmartReply(), smartReplyFragmentParams.hasStageSmartReply(), smartReplyFragmentParams.isDefaultSmartReply());
		}
	}

	private void trackSmartReplyFromNotification(SendMessageParams params) {
		Intent intent = null;
		if (getActivity() != null) {
			intent = getActivity().getIntent();
		}

		// Strips the signature just as the mail view path does, so only the typed reply is
		// compared with the notification input.
		String currentMessageText = params.getMessageBodyPlain().replace(getSignatureText(), "");
		if (intent != null) {
			String replyInputFromNotification = MailServiceImpl.getReplyInput(intent);
			NotificationMeta meta = getNotificationMeta();
			// An exact match with the text chosen in the notification counts as sent unchanged;
			// anything else counts as edited.
			if (replyInputFromNotification.equals(currentMessageText)) {
				trackSmartReplySentAction("NotificationChoice", meta.isStageSmartReply(), meta.isDefaultSmartReply());
			} else {
				trackSmartReplySentWithEdit("NotificationChoice", meta.isStageSmartReply(), meta.isDefaultSmartReply());
			}
		}
	}

	/**
	 * Each tracking helper sends the general event, and when isStage is true it also sends the
	 * stage-specific event with the same default flag.
	 */
	private void trackSmartReplyEditClick(boolean isStage, boolean isDefault) {
		MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
		analytics.smartReplyPushActionClickTypeEdit(isStage, isDefault);
		analytics.smartReplyPushClickTypeEdit(isDefault);
		if (isStage) {
			analytics.smartReplyPushClickStageTypeEdit(isDefault);
		}
	}

	private void trackSmartReplySentAction(String screen, boolean isStage, boolean isDefault) {
		MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
		analytics.smartReplySentAction(screen, isStage, isDefault);
		if (isStage) {
			analytics.smartReplySentStageAction(screen, isDefault);
		}
	}

	private void trackSmartReplySentWithEdit(String screen, boolean isStage, boolean isDefault) {
		MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
		analytics.smartReplySentWithEditAction(screen, isStage, isDefault);
		if (isStage) {
			analytics.smartReplySentWithEditStageAction(screen, isDefault);
		}
	}

	private void trackReplyWithoutSmartReply(boolean beenViewed, boolean isStageFlow, boolean isDefaultSmartReply) {
		MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
		analytics.sentWithoutSmartReplyAction(beenViewed, isStageFlow, isDefaultSmartReply);

		if (isStageFlow) {
			analytics.sentWithoutSmartReplyStageAction(beenViewed, isDefaultSmartReply);
		}
	}

	@Override
	protected String getCcText() {
		// CC is only filled in reply-all mode; a plain reply starts with an empty CC.
		return isReplyAll() ? messageContent.getReplyAllCC() : "";
	}

	@Override
	protected void fillBody() {
		// Builds the editable body from the message content and the current body text, using the
		// reply edit factory and default attach metadata.
		setEditableBody(getEditBodyFactory().toEditableBody(getContext(), messageContent, getBodyText(),
				HtmlBodyFactory.AttachMetadata.createDefault()));
	}

	@Override
	protected String getToText() {
		boolean replyAll = isReplyAll();
		// Reply-all needs both the message to allow it and the intent to ask for it; otherwise it
		// falls back to a single reply.
		if (messageContent.canReplyAll() && replyAll) {
			return messageContent.getReplyAllTo();
		} else {
			for (ExcludableEmailAdapter adapter : getExcludableAdapters()) {
				// Before the reply-to address is returned, it is added to the exclusion list of
				// each excludable adapter.
				adapter.addExcludedEmail(messageContent.getReplyTo());
			}
			return messageContent.getReplyTo();
		}
	}

	@Override
	protected String buildSubject(String subject) {
		// An empty subject is first replaced by the localized empty-subject string, then the reply
		// prefix is added.
		return new SubjectBuilder(subject).withDefaultSubject(getString(com.my.mail.R.string.mailbox_mailmessage_empty_subject)).addReplyPrefix().getSubject();
	}

	protected NotificationMeta getNotificationMeta() {
		// Needs an attached activity whose intent has extras holding a serializable
		// NotificationMeta under this key.
		return (NotificationMeta) getActivity().getIntent().getExtras().getSerializable("extra_notification_meta");
	}

	@Override
	protected void addAnalyticsParams(Map<String, String> params, SendMessageParams sendParams) {
		// Base parameters are added first; tracking is skipped when the fragment has no arguments.
		super.addAnalyticsParams(params, sendParams);
		Bundle arguments = getArguments();
		if (arguments == null) {
			return;
		}

		// Smart reply params from the arguments take precedence over notification input when
		// deciding which path to track.
		if (hasSmartReplyParams()) {
			trackSmartReplyFromMailView(arguments, sendParams);
		} else if (isReplyFromIntent()) {
			trackSmartReplyFromNotification(sendParams);
		}
	}

	protected boolean isReplyFromIntent() {
		return replyFromIntent;
	}

	@Override
	protected boolean isAutoSaveDisabled() {
		// Auto-save is off for any reply that started from a smart reply suggestion or from
		// notification input.
		return super.isAutoSaveDisabled() || hasSmartReplyParams() || isReplyFromIntent();
	}

	@Override
	protected void requestBodyFocus() {
		bodyView.requestFocus();
		// Puts the caret at offset replyText.length(), e.g. "Ok" places it after the second
		// character; replyText must be non-null here.
		bodyView.setSelection(replyText.length());
	}

	protected void setEditableBody(final String editableBody) {
		bodyView.setText(editableBody);
	}

	@Override
	protected void applySubject(String subject) {
		// Every subject passed in is run through buildSubject before the base class applies it.
		super.applySubject(buildSubject(subject));
	}

	@Override
	@Nullable
	protected DraftType getDraftType() {
		return messageContent.getDraftType();
	}

	@Override
	protected boolean isEditorReady() {
		return true;
	}

	@Override
	@Nullable
	protected String getForwardMessageId() {
		return messageContent.getForwardMessageId();
	}

	@Override
	protected String getSendingModeMessageId() {
		// Uses the id of the linked message this reply refers to.
		return getLinkedMessage().getMailMessageId();
	}

	@Override
	protected String replaceLastInstance(String stringToChange, String forWhat, String onWhat) {
		return NewMailFragment.replaceWordAtLineStart(stringToChange, forWhat, onWhat);
	}

	@Override
	protected HtmlBodyFactory getEditBodyFactory() {
		// Editing uses the EDIT_REPLY factory, while createHtmlBodyFactory supplies EXISTING_REPLY
		// for the HTML body.
		return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EDIT_REPLY;
	}

	@Override
	@Nullable
	protected String getReplyMessageId() {
		return messageContent.getReplyMessageId();
	}

	@Override
	public SendMessageType getSendMessageType() {
		// Order of checks: notification input first, then smart reply arguments, then the
		// reply-all flag, else a plain reply; the first two give the stage variant when their
		// stage flag is set.
		if (isReplyFromIntent()) {
			return getNotificationMeta().isStageSmartReply() ? SendMessageType.STAGE_SMART_REPLY : SendMessageType.SMART_REPLY;
		} else if (hasSmartReplyParams()) {
			Bundle arguments = getArguments();
			return getSmartReplyParams(arguments).hasStageSmartReply() ?
					SendMessageType.STAGE_SMART_REPLY : SendMessageType.SMART_REPLY;
		} else if (isReplyAll()) {
			return SendMessageType.REPLY_ALL;
		} else {
			return SendMessageType.REPLY;
		}
	}

	@NonNull
	@Override
	protected HtmlBodyFactory createHtmlBodyFactory() {
		return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY;
	}

	@Override
	protected void parseArguments() {
		// The base class parses first; this method then overrides replyText.
		super.parseArguments();

		Bundle arguments = getArguments();
		if (arguments != null) {
			NewMailParameters newMailParameters = getNewMailParameters(arguments);
			// Notification input is checked before the argument body, so typed notification text
			// wins over any body passed in the arguments.
			applyIntentReplyInput();
			if (isReplyFromIntent()) {
				// Notification replies also close open system dialogs such as the notification
				// shade, so the compose screen is visible.
				closeSystemDialogs();
			} else if (newMailParameters != null && newMailParameters.getBody() != null) {
				replyText = newMailParameters.getBody().toString();
			}
		}
	}
}
