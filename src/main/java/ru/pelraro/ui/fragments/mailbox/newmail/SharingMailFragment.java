/*
 * Sets up a compose screen prefilled from shared content. parseArguments reads recipients,
 * subject, body and attachments from the NewMailParameters in the arguments and turns each address
 * array into RFC 822 tokens. applyFormData then adds the stored attachments after the base form
 * data. restoreForm rebuilds from these parsed values instead of from the saved state. Focus goes
 * to the subject when a To recipient exists, else to the To field.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Arrays;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@LogConfig(logTag = "SharingMailFragment", logLevel = Level.D)
@AndroidEntryPoint
public class SharingMailFragment extends Hilt_SharingMailFragment {

	/**
	 * Filled by parseArguments and added to the attachments editor each time the form data is
	 * applied.
	 */
	private ArrayList<MailAttacheEntry> attachments;

	public static Rfc822Token[] toRfc822Tokens(String[] addresses) {
		// Null or empty input gives null, which getToText and getCcText turn into "".
		if (addresses != null && addresses.length > 0) {
			StringBuilder addressBuilder = new StringBuilder();
			for (String address : addresses) {
				// Each address gets a trailing comma, e.g. {"a@x", "b@y"} becomes "a@x,b@y,"
				// before tokenizing.
				addressBuilder.append(address).append(',');
			}
			return Rfc822Tokenizer.tokenize(addressBuilder);
		}
		return null;
	}

	public static SharingMailFragment newInstance(NewMailParameters messageContent, @NonNull WayToOpenNewEmail way,
												  MailAppAnalytics mailAppAnalytics) {
		SharingMailFragment fragment = new SharingMailFragment();
		fragment.setArguments(FilledMailFragment.createArguments(messageContent, way, mailAppAnalytics,
				SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT));
		return fragment;
	}

	@Override
	protected String getCcText() {
		// Arrays.toString gives the bracketed, comma-separated string of each token's toString.
		return ccTokens == null ? "" : Arrays.toString(ccTokens);
	}

	@Override
	protected String getToText() {
		return toTokens == null ? "" : Arrays.toString(toTokens);
	}

	@Override
	protected boolean isFromShare() {
		return true;
	}

	@Override
	protected void restoreForm(Bundle state) {
		// The saved state bundle is ignored; the form is filled again from the parsed arguments.
		applyFormData();
	}

	@Override
	protected void requestBodyFocus() {
		if (toTokens != null && toTokens.length > 0) {
			subjectView.requestFocus();
		} else {
			toView.requestFocus();
		}
	}

	protected void applyAttachments() {
		getAttachmentsEditor().addAttachments(attachments);
	}

	@Override
	public boolean isFormEmpty() {
		// Empty only if attachments are unchanged, all three address fields are blank, the body is
		// just the signature and the subject is empty.
		return !getAttachmentsEditor().hasChanges()
				&& TextUtils.isEmpty(toView.getAddressString())
				&& TextUtils.isEmpty(copyView.getAddressString())
				&& TextUtils.isEmpty(blindCopyView.getAddressString())
				&& bodyView.getText().toString().equals(getSignatureText())
				&& subjectView.getText().length() == 0;
	}

	@Override
	protected void applyFormData() {
		super.applyFormData();
		applyAttachments();
	}

	@Override
	protected void parseArguments() {
		// Does not call the base parseArguments; arguments must be non-null and hold the params,
		// and the body is cast to String.
		Bundle arguments = getArguments();
		NewMailParameters newMailParameters = (NewMailParameters) arguments.getSerializable("extra_new_mail_params");
		toTokens = toRfc822Tokens(newMailParameters.getTo());
		ccTokens = toRfc822Tokens(newMailParameters.getCc());
		bccTokens = toRfc822Tokens(newMailParameters.getBcc());
		attachments = newMailParameters.getAttachments();
		replyText = (String) newMailParameters.getBody();
		subjectText = newMailParameters.getSubject();
	}
}
