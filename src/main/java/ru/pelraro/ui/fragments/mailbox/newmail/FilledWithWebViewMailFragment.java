/*
 * Composes a new letter on top of an existing one and shows the earlier letter as a quote in a
 * WebView under the editable body. An HtmlBodyFactory builds the quote's HTML, and
 * FormatHtmlBodyTask formats it off the main thread. AppendScriptToMessageEvent then passes it to
 * the data manager to have scripts appended, and only after that does loadContent load it.
 * WebViewState records what the user did with the quote: closed, opened, deleted, moved into the
 * text, or empty. Each state pairs a view switch with the factory used for the outgoing HTML body.
 * The state is written to the saved-instance bundle and read back in createView, after the views
 * it touches are bound.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ContentType;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MsgContentToPersistParamsMapper;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.SingleDetach;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AsyncTaskDetachable;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.ui.fragments.mailbox.MessageContentInlineAttachProvider;
import ru.pelraro.ui.fragments.mailbox.MessageRenderJsBridge;
import ru.pelraro.ui.fragments.mailbox.MessageRenderStatusListener;
import ru.pelraro.ui.fragments.mailbox.SubmitHandlerJsBridge;
import ru.pelraro.ui.fragments.mailbox.SubmitHandlerListener;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "FilledWithWebViewMailFragment")
public abstract class FilledWithWebViewMailFragment extends FilledMailFragment implements MessageRenderStatusListener, SubmitHandlerListener {
    private static final Log log = Log.getLog(FilledWithWebViewMailFragment.class);
    private static final String WEBVIEW_STATE_ARGUMENT = "webview_state_argument";
    /**
     * Current quote state. The click listener and handleRequestResult set it and update the views
     * themselves, while switchState sets it and runs the state's own view switch.
     */
    private WebViewState webViewState;
    /**
     * The container's MailWebView, assigned in createView; every method that touches it needs
     * createView to have run.
     */
    private WebView webView;
    private View replyButtons;
    private View webViewOpenButton;
    private View deleteButton;
    private View editButton;
    /**
     * Created at the start of createView and read by getLayoutResource, so a call before
     * createView would hit a null field.
     */
    private NewMailConfiguration newMailConfiguration;
    /**
     * The plain body and the subject of a stored letter, read by loadDraftData.
     */
    protected String bodyPlain;
    protected String subject;
    /**
     * Expands the quote by setting the field and the views inline rather than through
     * WebViewState.apply, so this code and OPENED's switch must show the same views.
     */
    private View.OnClickListener openQuoteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            webViewState = WebViewState.OPENED;
            setWebViewVisibility(View.VISIBLE);
            webViewOpenButton.setVisibility(View.GONE);
            MailAppDependencies.analytics(getContext()).editMessageAction("ExpandQuote");
        }
    };
    /**
     * Only opens a confirmation dialog; the switch to EDIT happens in handleRequestResult once the user
     * confirms with RESULT_OK.
     */
    private View.OnClickListener editQuoteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final AlertResultReceiverDialog alertDialogFragment;
            alertDialogFragment = AlertResultReceiverDialog.newInstance(R.string.mailbox_edit_web_view_dialog_title, R.string.mailbox_edit_web_view_dialog_message);
            alertDialogFragment.setTargetWithCode(FilledWithWebViewMailFragment.this, RequestCode.EDIT_WEB_VIEW);
            alertDialogFragment.show(getFragmentManager(), "edit_web_view_dialog");
            MailAppDependencies.analytics(getContext()).editMessageAction("EditQuote");
        }
    };
    /**
     * Only asks for confirmation; the quote is dropped in handleRequestResult under DELETE_WEB_VIEW, so
     * a cancelled dialog leaves the state unchanged.
     */
    private View.OnClickListener deleteQuoteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final AlertResultReceiverDialog alertDialogFragment;
            alertDialogFragment = AlertResultReceiverDialog.newInstance(R.string.mailbox_delete_web_view_dialog_title, R.string.mailbox_delete_web_view_dialog_message);
            alertDialogFragment.setTargetWithCode(FilledWithWebViewMailFragment.this, RequestCode.DELETE_WEB_VIEW);
            alertDialogFragment.show(getFragmentManager(), "delete_web_view_dialog");
            MailAppDependencies.analytics(getContext()).editMessageAction("RemoveQuote");
        }
    };

    /**
     * Runs when the formatter task completes. The WebView is configured first so the JavaScript
     * bridges exist before loadContent loads the page. An init failure is logged and reported, and
     * the append event is still dispatched afterwards.
     */
    private void appendFormattedBody(HtmlFormatter.FormatResult formatResult) {
        try {
            initWebView();
        } catch (RuntimeException e) {
            log.e("Web view init error on WebView content formatted", e);
            showWebViewInflateError();
        }
        getAccessorComponent().dispatchAccessEvent(new AppendScriptToMessageEvent(this, formatResult.getHtml()));
    }

    /**
     * При разворачивании-сворачивании WebView реплаи также должны быть ограничены
     *
     * @param visibility - видимость WebView и реплаев
     */
    private void setWebViewVisibility(int visibility) {
        webView.setVisibility(visibility);
        replyButtons.setVisibility(visibility);
    }

    private void clearAttaches() {
        setInlineAttaches(new ArrayList<Attach>());
    }

    /**
     * The letter's inline pictures become the editor's inline entries (an empty list removes them).
     */
    private void setInlineAttaches(List<Attach> attaches) {
        List<MailAttacheEntry> entries = new ArrayList<>();
        for (Attach attach : attaches) {
            entries.add(new MailAttacheEntryVirtual(attach));
        }
        getAttachmentsEditor().setInlineEntries(entries);
    }

    /**
     * Both bridges receive this fragment as their listener (MessageRenderStatusListener and
     * SubmitHandlerListener). addJavascriptInterface affects only pages loaded later, so this must
     * run before loadContent.
     */
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Asks for a 1% initial scale, which WebView raises to its minimum. Together with wide
        // viewport and overview mode, the page opens zoomed out to fit its width.
        webView.setInitialScale(1);
        webView.addJavascriptInterface(new MessageRenderJsBridge(this), "MessageRenderJsBridge");
        webView.addJavascriptInterface(new SubmitHandlerJsBridge(this, getContext().getApplicationContext()), "SubmitHandlerJsBridge");
        webView.getSettings().setMixedContentMode(getMixedContentMode());
        // The client receives the letter content and a provider over the same content's inline
        // attachments.
        setupWebViewClient(webView, getMessageContent(), createInlineAttachProvider(), null);
    }

    private void applyInlineAttachesFlag(SendMessagePersistParamsImpl message) {
        message.setHasInlineAttaches(hasInlineAttaches());
    }

    private Configuration getConfiguration() {
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
    }

    /**
     * The configuration flag picks one of two extremes: MIXED_CONTENT_ALWAYS_ALLOW when mixed
     * content is allowed, otherwise MIXED_CONTENT_NEVER_ALLOW.
     */
    private int getMixedContentMode() {
        return getConfiguration().isMixedContentAllowed() ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW;
    }

    private void loadContent(String dataReadyForLoading) {
        final CommonDataManager dataManager = CommonDataManager.from(getContext());
        final boolean isNullVersion = dataManager.isFeatureEnabled(MailFeature.httpOnlyZeta);
        @StringRes final int webViewBaseHostName = isNullVersion ? R.string.null_webview_base_host : R.string.webview_base_host;
        try {
            webView.loadDataWithBaseURL("https://" + getString(webViewBaseHostName), dataReadyForLoading, ContentType.TEXT_HTML.getMimeType(), "utf-8", null);
        } catch (RuntimeException e) {
            log.e("Web view init error on load content", e);
            showWebViewInflateError();
        }
    }

    /**
     * Calls createHtmlBodyFactory on every use; a subclass may override this method instead, as
     * the forward form does.
     */
    public HtmlBodyFactory getHtmlBodyFactory() {
        return createHtmlBodyFactory();
    }

    @NonNull
    protected abstract HtmlBodyFactory createHtmlBodyFactory();

    /**
     * Falls back to getDefaultState (CLOSED here) when there is no bundle or no saved value, as on
     * first creation. The saved value is the enum written in onSaveInstanceState.
     */
    WebViewState restoreWebViewState(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getSerializable(WEBVIEW_STATE_ARGUMENT) != null
                ? (WebViewState) savedInstanceState.getSerializable(WEBVIEW_STATE_ARGUMENT)
                : getDefaultState();
    }

    protected WebViewState getDefaultState() {
        return WebViewState.CLOSED;
    }

    @Override
    public void onContentReceived(MailMessageContent messageContent) {
        // An empty-content state is left once real content arrives, before the base class handles
        // it. Only the field changes; the views wait for the next apply.
        if (webViewState == WebViewState.EMPTY_CONTENT) {
            webViewState = WebViewState.CLOSED;
        }
        super.onContentReceived(messageContent);
    }

    /**
     * Overridable hook used by OPENED's switch; the other switches set replyButtons directly.
     */
    protected void setButtonsVisibility(int visibility) {
        replyButtons.setVisibility(visibility);
    }

    /**
     * Смена текущего статуса webView без применения к представлениям
     *
     * @param state - новый статус webView
     */
    void setWebViewState(WebViewState state) {
        webViewState = state;
    }

    /**
     * Unlike setWebViewState, this also runs the new state's view switch.
     */
    void switchState(WebViewState state) {
        setWebViewState(state);
        webViewState.apply(this);
    }

    /**
     * Moves the quote into the editable text (EDIT); a stored letter's form puts its own body there.
     */
    protected void fillBody() {
        showBody(bodyPlain);
    }

    /**
     * Fills the form from a stored letter (a draft or a letter sent back for editing): the
     * subclass reads its fields in loadDraftData, then recipients, subject and body are shown.
     */
    protected void onContentFilled() {
        loadDraftData();
        updateRecipientFields();
        if (subject != null) {
            applySubject(subject);
        }
        if (bodyPlain != null) {
            showBody(bodyPlain);
        }
    }

    /**
     * Reads the stored letter's recipients, subject and body into the form's fields (a draft's
     * loaded content; a letter sent back for editing reads its stored parameters instead).
     */
    protected void loadDraftData() {
        if (messageContent != null) {
            // Recipients are parsed from the stored To and Cc strings; Bcc tokens are not read
            // here.
            toTokens = Rfc822Tokenizer.tokenize(messageContent.getTo());
            ccTokens = Rfc822Tokenizer.tokenize(messageContent.getCc());
            bodyPlain = messageContent.getBodyPlain();
            subject = messageContent.getSubject();
        }
    }

    /**
     * Each token list goes to its own view: To, Cc and blind copy.
     */
    protected void updateRecipientFields() {
        addRecipientTokens(toTokens, toView);
        addRecipientTokens(ccTokens, copyView);
        addRecipientTokens(bccTokens, blindCopyView);
    }

    protected void showBody(String body) {
        bodyView.setText(body);
    }

    /**
     * Asks for the stored letter's parameters once the screen is created; only a letter sent back
     * for editing has them.
     */
    protected void loadPersistParams(Bundle savedInstanceState) {
    }

    @Override
    protected boolean hasMessageContent() {
        return messageContent != null;
    }

    @Override
    protected int getLayoutResource() {
        return newMailConfiguration.getLayoutResId();
    }

    /**
     * The state picks the factory. CLOSED, OPENED and EMPTY_CONTENT use getHtmlBodyFactory,
     * DELETED uses the fixed delete factory, and EDIT uses getEditBodyFactory. For example, after
     * the user confirms deletion, the outgoing body is built by
     * FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_DELETE.
     */
    @Override
    public HtmlBodyFactory getCurrentHtmlBodyFactory() {
        return webViewState.mHtmlBodyForState.getHtmlBody(this, super.getCurrentHtmlBodyFactory());
    }

    /**
     * Builds the outgoing HTML from the typed plain body with the factory that the current state
     * picks. Attach metadata comes from that factory's header factory for the linked letter. The
     * last argument is true here and false in loadFormattedBody.
     */
    @Override
    public String buildHtmlBody(HtmlBodyFactory.BodyPlain bodyPlain) {
        final Context applicationContext = getContext().getApplicationContext();
        final HtmlBodyFactory htmlBodyFactory = getCurrentHtmlBodyFactory();
        final HtmlBodyFactory.AttachMetadata linkedAttachMetadata = HtmlBodyFactory.AttachMetadata.from(
                htmlBodyFactory.getHeaderFactory().createAttachInfo(applicationContext, getMessageContent()));
        return htmlBodyFactory.getBodyHtml(applicationContext, bodyPlain, getLogin(), getLocale(), getMessageContent(), linkedAttachMetadata, true);
    }

    /**
     * Factory used in the EDIT state; subclasses may return their own.
     */
    protected HtmlBodyFactory getEditBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EDIT_DEFAULT;
    }

    /**
     * The HTML is built on the calling thread. Only its formatting runs in the background task,
     * whose result goes to appendFormattedBody.
     */
    protected void loadFormattedBody(HtmlBodyFactory htmlBodyFactory,
                                     HtmlBodyFactory.BodyPlain bodyPlain, HtmlBodyFactory.AttachMetadata linkedAttachMetadata,
                                     MessageContentEntity messageContent) {
        new FormatHtmlBodyTask(this).execute(
                htmlBodyFactory.getBodyHtml(getContext(), bodyPlain, getLogin(), getLocale(), messageContent, linkedAttachMetadata, false));
    }

    /**
     * Uses getHtmlBodyFactory whatever the current state is.
     */
    protected String getLinkedAttachMetadata() {
        return getHtmlBodyFactory().getAttachMetadata(getContext(), getMessageContent());
    }

    /**
     * Adds to the base parameters the inline-attachment flag, the linked letter's info and its
     * attach metadata. When a linked message exists, its mail category also becomes the
     * transaction category.
     */
    @Override
    public void fillSendParams(SendMessagePersistParamsImpl params) {
        super.fillSendParams(params);
        applyInlineAttachesFlag(params);
        MsgContentToPersistParamsMapper.INSTANCE.fillLinkedMessageInfo(getMessageContent(), params);
        params.setLinkedAttachMetadata(getLinkedAttachMetadata());
        if (getLinkedMessage() != null) {
            params.setTransactionCategory(getLinkedMessage().getMailCategory());
        }
    }

    /**
     * Built over the current messageContent, which must be set by the time initWebView runs.
     */
    protected MailWebViewClient.InlineAttachProvider createInlineAttachProvider() {
        return new MessageContentInlineAttachProvider(messageContent);
    }

    /**
     * Renders the quote from an empty plain body together with the letter, and turns the letter's
     * inline pictures into inline entries. bodyPlain is reset to "", so the base fillBody leaves
     * the editor empty. messageContent is dereferenced without a check, so it must be set.
     */
    @Override
    protected void fillFromMessageContent() {
        super.fillFromMessageContent();
        bodyPlain = "";
        HtmlBodyFactory htmlBodyFactory = getHtmlBodyFactory();
        loadFormattedBody(htmlBodyFactory,
                HtmlBodyFactory.BodyPlain.from(""),
                HtmlBodyFactory.AttachMetadata.from(htmlBodyFactory.getHeaderFactory().createAttachInfo(getContext(), messageContent)),
                getMessageContent());
        setInlineAttaches(messageContent.getAttachList(Attach.Disposition.INLINE));
        // Only forms that keep attachments receive the letter's files, both as server attachments
        // and as the editor's initial entries.
        if (keepsAttaches()) {
            List<Attach> attaches = messageContent.getAttachList(Attach.Disposition.ATTACHMENT);
            List<MailAttacheEntry> entries = new ArrayList<>();
            for (Attach attach : attaches) {
                entries.add(new MailAttacheEntryVirtual(attach));
            }
            getAttachmentsEditor().addServerAttachments(attaches);
            getAttachmentsEditor().setInitialEntries(entries);
        }
    }

    /**
     * Whether the letter's own files go with the new one, shown as its files and sent by their
     * server ids.
     */
    protected boolean keepsAttaches() {
        return false;
    }

    protected View getDeleteButton() {
        return deleteButton;
    }

    protected View getEditButton() {
        return editButton;
    }

    protected MessageContentEntity getMessageContent() {
        return messageContent;
    }

    protected boolean hasInlineAttaches() {
        return messageContent.hasInlineAttaches();
    }

    /**
     * Order matters here. The configuration must exist before super.createView because
     * getLayoutResource reads it. The buttons must be found and wired before the restored state is
     * applied, since every switch action sets their visibility. Persisted parameters are requested
     * last.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        newMailConfiguration = new NewMailConfigurationFactory().create();
        View v = super.createView(inflater, container, savedInstanceState);
        MailWebView mailWebView = getMessageContainer().getWebView();
        webView = mailWebView;
        // The background follows the dark-mode setting at the moment the view is created.
        mailWebView.initBackground(getContext(), DarkThemeUtils.isDarkMode(getContext()));
        replyButtons = v.findViewById(R.id.reply_buttons);
        webViewOpenButton = v.findViewById(R.id.webview_open_button);
        webViewOpenButton.setOnClickListener(openQuoteListener);
        deleteButton = v.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(deleteQuoteListener);
        editButton = v.findViewById(R.id.edit_button);
        editButton.setOnClickListener(editQuoteListener);

        webViewState = restoreWebViewState(savedInstanceState);
        webViewState.apply(this);
        loadPersistParams(savedInstanceState);

        return v;
    }

    /**
     * Reached through MessageRenderStatusListener; subclasses hook onMessageRenderFinished
     * instead.
     */
    @Override
    public void onRenderFinished() {
        onMessageRenderFinished();
    }

    /**
     * The rendered quote changes the height of the page under the body, so the caret is brought
     * back into view.
     */
    protected void onMessageRenderFinished() {
        scrollToCursor();
    }

    /**
     * Requests a new layout so the WebView takes its new size after the squash toggle, then
     * reports which way the toggle went.
     */
    @Override
    public void onSquashButtonClicked(boolean squeezed) {
        webView.requestLayout();
        MailAppAnalytics analytics = MailAppDependencies.analytics(webView.getContext());
        analytics.messageViewSquashButtonClicked(squeezed);
    }

    /**
     * The state is set before super, so anything the base class does next already sees
     * EMPTY_CONTENT; onContentReceived later turns it back into CLOSED.
     */
    @Override
    public void onEmptyContent() {
        webViewState = WebViewState.EMPTY_CONTENT;
        super.onEmptyContent();
    }

    @Override
    public void onRenderProgressChanged(int height) {

    }

    /**
     * The container takes the content height reported for the page.
     */
    @Override
    public void onContentHeightChanged(int height) {
        getMessageContainer().setContentHeight(height);
    }

    @Override
    public void onFormSubmitted() {

    }

    /**
     * The quote's views are set before the base class refreshes.
     */
    @Override
    public void refreshState() {
        webViewState.apply(this);
        super.refreshState();
    }

    /**
     * The enum value is stored as a Serializable and read back by restoreWebViewState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(WEBVIEW_STATE_ARGUMENT, webViewState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Acts only on RESULT_OK from the two quote dialogs; a cancel or any other code leaves the
     * quote as it is. Both branches set the field and the views directly rather than through
     * apply, hide the quote and replies, and drop the inline entries.
     */
    @Override
    public void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        super.handleRequestResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case DELETE_WEB_VIEW:
                    webViewState = WebViewState.DELETED;
                    setWebViewVisibility(View.GONE);
                    getMessageContainer().scrollTo(0, 0);
                    clearAttaches();
                    break;
                case EDIT_WEB_VIEW:
                    webViewState = WebViewState.EDIT;
                    setWebViewVisibility(View.GONE);
                    clearAttaches();
                    // The base fillBody shows bodyPlain, which fillFromMessageContent leaves as
                    // "".
                    fillBody();
                    break;
            }
        }
    }

    WebViewState getWebViewState() {
        return webViewState;
    }

    /**
     * Each value pairs a view switch with a choice of HTML factory. EDIT shares DELETED's switch,
     * so both hide the quote, the open button and the replies, and they differ only in the
     * factory. EMPTY_CONTENT keeps the WebView visible but hides the open button and the replies.
     */
    enum WebViewState {
        CLOSED(new SwitchToClosedStateAction(), new HtmlBodyForExistingWebView()),
        OPENED(new SwitchToOpenStateAction(), new HtmlBodyForExistingWebView()),
        DELETED(new SwitchToDeletedWebViewState(), new HtmlBodyForDeletedWebView()),
        EDIT(new SwitchToDeletedWebViewState(), new HtmlBodyEditWebView()),
        EMPTY_CONTENT(new SwitchToEmptyMessageContentState(), new HtmlBodyForExistingWebView());
        private final SwitchToStateAction mSwitchToStateAction;
        private final HtmlBodyForState mHtmlBodyForState;

        WebViewState(SwitchToStateAction switchToStateAction, HtmlBodyForState bodyForState) {
            mSwitchToStateAction = switchToStateAction;
            mHtmlBodyForState = bodyForState;
        }

        void apply(FilledWithWebViewMailFragment context) {
            mSwitchToStateAction.switchToState(context);
        }
    }

    private interface HtmlBodyForState extends Serializable {
        HtmlBodyFactory getHtmlBody(FilledWithWebViewMailFragment context, HtmlBodyFactory defaultFactory);
    }

    private interface SwitchToStateAction extends Serializable {
        void switchToState(FilledWithWebViewMailFragment context);
    }

    private static class SwitchToOpenStateAction implements SwitchToStateAction {

        private static final long serialVersionUID = 5458644702514818091L;

        @Override
        public void switchToState(FilledWithWebViewMailFragment context) {
            // Reply buttons go through setButtonsVisibility so a subclass can change how they are
            // shown.
            context.webViewOpenButton.setVisibility(View.GONE);
            context.webView.setVisibility(View.VISIBLE);
            context.setButtonsVisibility(View.VISIBLE);
        }
    }

    private static class SwitchToClosedStateAction implements SwitchToStateAction {

        private static final long serialVersionUID = 4238063076994050984L;

        @Override
        public void switchToState(FilledWithWebViewMailFragment context) {
            context.webViewOpenButton.setVisibility(View.VISIBLE);
            context.webView.setVisibility(View.GONE);
            context.replyButtons.setVisibility(View.GONE);
        }
    }

    private static class SwitchToDeletedWebViewState implements SwitchToStateAction {
        private static final long serialVersionUID = 5985824331450371742L;

        @Override
        public void switchToState(FilledWithWebViewMailFragment context) {
            context.webViewOpenButton.setVisibility(View.GONE);
            context.webView.setVisibility(View.GONE);
            context.replyButtons.setVisibility(View.GONE);
        }
    }

    private static class SwitchToEmptyMessageContentState implements SwitchToStateAction {

        private static final long serialVersionUID = -3898896795104315197L;

        @Override
        public void switchToState(FilledWithWebViewMailFragment context) {
            context.webViewOpenButton.setVisibility(View.GONE);
            context.webView.setVisibility(View.VISIBLE);
            context.replyButtons.setVisibility(View.GONE);
        }
    }

    private static class HtmlBodyForDeletedWebView implements HtmlBodyForState {

        private static final long serialVersionUID = 3714199856963783992L;

        @Override
        public HtmlBodyFactory getHtmlBody(FilledWithWebViewMailFragment context, HtmlBodyFactory defaultFactory) {
            return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_DELETE;
        }
    }

    private static class HtmlBodyEditWebView implements HtmlBodyForState {
        private static final long serialVersionUID = -5992991940955848099L;

        @Override
        public HtmlBodyFactory getHtmlBody(FilledWithWebViewMailFragment context, HtmlBodyFactory defaultFactory) {
            return context.getEditBodyFactory();
        }
    }

    private static class HtmlBodyForExistingWebView implements HtmlBodyForState {

        private static final long serialVersionUID = 869415015949140898L;

        @Override
        public HtmlBodyFactory getHtmlBody(FilledWithWebViewMailFragment context, HtmlBodyFactory defaultFactory) {
            return context.getHtmlBodyFactory();
        }
    }

    /**
     * Formats the built HTML off the main thread and hands the result to the target fragment. The
     * context (transient) and the formatter parameters are taken at construction. onPreExecute
     * registers the task with the fragment's accessor component. On detach, the task is cancelled
     * without interrupting a format that is already running.
     */
    private static class FormatHtmlBodyTask extends AsyncTaskDetachable<String, Void, HtmlFormatter.FormatResult, FilledWithWebViewMailFragment> {
        private static final long serialVersionUID = -6707855512385053854L;
        private final transient Context context;
        private final HtmlFormatter.FormatterParams mFormatterParams;

        public FormatHtmlBodyTask(FilledWithWebViewMailFragment target) {
            super(target);
            context = target.getContext();
            mFormatterParams = new HtmlFormatter.FormatterParams(context);
        }

        @Override
        protected HtmlFormatter.FormatResult doInBackground(String... params) {
            // Only the first string is formatted; loadFormattedBody passes exactly one.
            return new HtmlFormatter(context, mFormatterParams).format(params[0]);
        }

        @Override
        protected void onComplete(@NonNull FilledWithWebViewMailFragment target, HtmlFormatter.FormatResult result) {
            target.appendFormattedBody(result);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            cancel(false);
        }

        @Override
        protected void onPreExecute() {
            getFragment().getAccessorComponent().registerDetachable(this, new SingleDetach.True());
        }
    }

    /**
     * Sends the formatted HTML to the data manager to have scripts appended. The palette (dark
     * mode, background colour and link colour) is taken from the fragment at construction. The
     * result reaches the handler from getCallHandler, which passes it to loadContent.
     */
    private static class AppendScriptToMessageEvent
            extends FragmentAccessEvent<FilledWithWebViewMailFragment, DataManager.AppendScriptsToMailBodyListener> {

        private static final long serialVersionUID = 19838128101005591L;
        private final String mHtml;
        private final MailPalette mMailPalette;

        private AppendScriptToMessageEvent(@NonNull FilledWithWebViewMailFragment context, @NonNull String webViewHtml) {
            super(context);
            mHtml = webViewHtml;
            mMailPalette = new MailPalette(DarkThemeUtils.isDarkMode(context.getContext()),
                    ContextCompat.getColor(context.getContext(), R.color.bg),
                    ContextCompat.getColor(context.getContext(), R.color.link));
        }

        @Override
        public void access(AccessCallBackHolder cb) throws AccessibilityException {
            getDataManagerOrThrow().appendScriptsToMailBody(mMailPalette, mHtml, this);
        }

        @NonNull
        @Override
        protected DataManager.AppendScriptsToMailBodyListener getCallHandler(@NonNull final FilledWithWebViewMailFragment fragment) {
            return new DataManager.AppendScriptsToMailBodyListener() {
                @Override
                public void onScriptsAppended(String resultHTML) {
                    fragment.loadContent(resultHTML);
                }
            };
        }
    }
}
