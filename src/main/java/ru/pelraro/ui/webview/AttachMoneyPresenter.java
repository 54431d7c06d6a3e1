/*
 * Presenter for a web form that attaches a money transfer to a message. It adds three URL handlers
 * to the base ones and receives their results, so pages reaching them call back here for a sent
 * transfer, an external link, a contacts request or an error. Attached money is kept in the field,
 * saved for the current login and handed to the view; the field also drives the result flag of the
 * close event and is what saveState writes. User-facing steps report analytics tagged with the
 * message type.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.domain.Phone;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.ui.webview.handler.ContactsUrlHandler;
import ru.pelraro.ui.webview.handler.MoneySendSuccessUrlHandler;
import ru.pelraro.ui.webview.handler.RedirectUrlHandler;
import ru.pelraro.utils.RandomStringGenerator;

public class AttachMoneyPresenter
        extends AuthorizedWebViewPresenterImpl
        implements AttachMoneyWebViewPresenter, MoneySendSuccessUrlHandler.ResultReceiver, RedirectUrlHandler.ResultReceiver, ContactsUrlHandler.ResultReceiver {

    private final AttachMoneyWebViewPresenter.View view;
    private final String messageType;
    @Nullable
    private AttachMoney attachMoney;

    public AttachMoneyPresenter(Context context, WebViewInteractor interactor, AttachMoneyWebViewPresenter.View view, String userLogin, String messageType, String extraUrl, UniversalLinkManager universalLinkManager) {
        super(context, interactor, view, userLogin, extraUrl, universalLinkManager);
        this.view = view;
        this.messageType = messageType;
    }

    private void saveMoney(AttachMoney attachMoney) {
        CommonDataManager.getInstance(getContext()).saveAttachMoney(attachMoney, getLogin());
    }

    @Keep
    private boolean hasResult() {
        return attachMoney != null;
    }

    @Override
    protected Uri appendPlatformParams(Uri uri) {
        Uri.Builder builder = uri.buildUpon();
        // Every page URL gets a random 32-character messageid before being passed on to the base
        // implementation.
        builder.appendQueryParameter("messageid", RandomStringGenerator.generate(32));
        return super.appendPlatformParams(builder.build());
    }

    @Override
    protected List<UrlHandler> createUrlHandlers() {
        // The three handlers are added after the base class's list, each with this presenter as
        // its result receiver.
        List<UrlHandler> handlers = super.createUrlHandlers();
        handlers.add(new MoneySendSuccessUrlHandler(this));
        handlers.add(new RedirectUrlHandler(this));
        handlers.add(new ContactsUrlHandler(this));
        return handlers;
    }

    @Override
    public void restoreMoney(AttachMoney attachMoney) {
        this.attachMoney = attachMoney;
        view.returnMoney(attachMoney);
    }

    @Keep
    public String getMessageType() {
        return messageType;
    }

    @Override
    public void onPhoneSelected(Phone selectedPhone) {
        // Passes the normalized number to the page's window.setPhone through the interactor.
        getInteractor().evaluateJavascript(String.format("window.setPhone('%s')", selectedPhone.getNormalizedPhone()));
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormAction("ContactChosen", getMessageType());
    }

    @Override
    public void onMoneyAttached(AttachMoney aMoney) {
        this.attachMoney = aMoney;
        saveMoney(aMoney);
        view.returnMoney(aMoney);
        MailAppDependencies.analytics(getContext()).moneyTransferComposeParsing("yes", getMessageType());
    }

    @Override
    public void onExternalUrlOpened(String url) {
        view.openUrl(url);
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormAction("ExternalURLOpened", getMessageType());
    }

    @Override
    public void onFinish() {
        // hasResult is true once any money was attached or restored during this presenter's life.
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormClosed(hasResult(), getMessageType());
    }

    @Override
    public void saveState(AttachMoneyWebViewPresenter.State state) {
        state.setMoney(attachMoney);
    }

    @Override
    public void onMoneyError() {
        // An error closes the screen with result code -2 and reports a failed parse.
        view.setResultCode(-2);
        view.close();
        MailAppDependencies.analytics(getContext()).moneyTransferComposeParsing("no", getMessageType());
    }

    @Override
    public void onContactsRequested() {
        view.openPhoneSelection();
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormAction("ContactsOpened", getMessageType());
    }
}
