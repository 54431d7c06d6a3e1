package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * Compose screen started from intent parameters: recipients, subject, text and the letter it
 * answers or forwards. The parameters fill the form at once; the linked letter, when the
 * parameters name one, is loaded through FilledMailViewModel and then fills the rest.
 */
@LogConfig(logLevel = Level.D, logTag = "FilledMailFragment")
@AndroidEntryPoint
public class FilledMailFragment extends Hilt_FilledMailFragment implements FilledMailViewModel.View {

    private static final String NEW_MAIL_PARAMS = "extra_new_mail_params";
    private static final String CONTENT_TYPES = "content_types";

    protected Rfc822Token[] toTokens;
    protected Rfc822Token[] ccTokens;
    protected Rfc822Token[] bccTokens;
    protected String replyText;
    protected String subjectText;
    /**
     * The linked letter once loaded; null before that and when the parameters name none.
     */
    protected MailMessageContent messageContent;
    private HeaderInfo linkedMessage;
    private FilledMailViewModel viewModel;

    public static FilledMailFragment newInstance(NewMailParameters parameters, @NonNull WayToOpenNewEmail way,
                                                 MailAppAnalytics analytics) {
        FilledMailFragment fragment = new FilledMailFragment();
        fragment.setArguments(createArguments(parameters, way, analytics,
                SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT));
        return fragment;
    }

    /**
     * The content types say which bodies of the linked letter are loaded. The arguments are
     * reported to analytics as built, before any state is saved into them.
     */
    public static Bundle createArguments(NewMailParameters parameters, @NonNull WayToOpenNewEmail way,
                                         MailAppAnalytics analytics, SelectMailContent.ContentType... contentTypes) {
        Bundle args = new Bundle();
        args.putSerializable(NEW_MAIL_PARAMS, parameters);
        args.putSerializable(CONTENT_TYPES, contentTypes);
        putOpenedFrom(args, way);
        analytics.newMailBundleAnalyze(args, false, parameters);
        return args;
    }

    @Nullable
    protected NewMailParameters getNewMailParameters(Bundle arguments) {
        return (NewMailParameters) arguments.getSerializable(NEW_MAIL_PARAMS);
    }

    @Nullable
    protected HeaderInfo getLinkedMessage() {
        return linkedMessage;
    }

    protected void parseArguments() {
        Bundle arguments = getArguments();
        NewMailParameters parameters = arguments == null ? null : getNewMailParameters(arguments);
        if (parameters == null) {
            return;
        }
        linkedMessage = parameters.getHeaderInfo();
        toTokens = SharingMailFragment.toRfc822Tokens(parameters.getTo());
        ccTokens = SharingMailFragment.toRfc822Tokens(parameters.getCc());
        bccTokens = SharingMailFragment.toRfc822Tokens(parameters.getBcc());
        subjectText = parameters.getSubject();
        replyText = parameters.getBody() == null ? "" : parameters.getBody().toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
        viewModel = ViewModelObtainerKt.obtainViewModel(this, FilledMailViewModel.class, this, accessInvoker);
        // After recreation the saved form stands; the letter is loaded only once.
        if (savedInstanceState == null && linkedMessage != null) {
            SelectMailContent.ContentType[] types =
                    (SelectMailContent.ContentType[]) getArguments().getSerializable(CONTENT_TYPES);
            viewModel.loadMailMessage(linkedMessage, types);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        if (savedInstanceState == null) {
            applyFormData();
        } else {
            restoreForm(savedInstanceState);
        }
        return view;
    }

    /**
     * Recipients, the subject and the text come back through the views' own saved state, so a
     * restored form needs nothing more here; subclasses that refill from the arguments override it.
     */
    protected void restoreForm(Bundle state) {
    }

    /**
     * Puts the parsed parameters into the form. The text goes above the signature that the base
     * screen has already put into the body.
     */
    protected void applyFormData() {
        addRecipientTokens(toTokens, toView);
        addRecipientTokens(ccTokens, copyView);
        addRecipientTokens(bccTokens, blindCopyView);
        if (!TextUtils.isEmpty(subjectText)) {
            applySubject(subjectText);
        }
        if (!TextUtils.isEmpty(replyText)) {
            bodyView.setText(replyText + bodyView.getText());
        }
        requestBodyFocus();
    }

    protected void requestBodyFocus() {
        bodyView.requestFocus();
    }

    protected void applySubject(String subject) {
        subjectView.setText(subject);
    }

    protected String buildSubject(String subject) {
        return subject;
    }

    /**
     * The addresses the linked letter puts into To; a plain filled letter takes none from it.
     */
    protected String getToText() {
        return "";
    }

    protected String getCcText() {
        return "";
    }

    protected boolean isFromShare() {
        return false;
    }

    protected boolean hasMessageContent() {
        return messageContent != null;
    }

    public HtmlBodyFactory getCurrentHtmlBodyFactory() {
        return getHtmlBodyFactory();
    }

    /**
     * Fills the form from the loaded letter: its recipients as the subclass picks them and its
     * subject; the typed recipients and subject stay.
     */
    protected void fillFromMessageContent() {
        addRecipientTokens(Rfc822Tokenizer.tokenize(getToText()), toView);
        addRecipientTokens(Rfc822Tokenizer.tokenize(getCcText()), copyView);
        if (subjectView.length() == 0) {
            applySubject(messageContent.getSubject());
        }
        requestBodyFocus();
    }

    public void onContentReceived(MailMessageContent content) {
        messageContent = content;
        fillFromMessageContent();
    }

    /**
     * The linked letter is gone: the form keeps what the parameters gave.
     */
    public void onEmptyContent() {
        requestBodyFocus();
    }

    @Override
    public void showMailContent(@NonNull MailMessageContent mailContent) {
        onContentReceived(mailContent);
    }

    @Override
    public void showLoading() {
        if (isAdded()) {
            ProgressDialogFragment.newInstance(getString(R.string.loading)).show(getFragmentManager(), "progress_dialog");
        }
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showLoadingErrorNoMessage() {
        onEmptyContent();
    }

    @Override
    public void showLoadingErrorWithMessage() {
        showErrorMessage(R.string.filled_mail_load_error);
    }
}
