/*
 * Turns a web-view redirect that reports a successful money send into an AttachMoney for the
 * screen that opened it. handleUrl reads the JSON in the "data" query parameter and builds the
 * object with the outgoing money factory. It then passes the result to the ResultReceiver, or
 * calls onMoneyError if parsing fails. getSupportedUrls names the one URL this handler declares.
 */
package ru.pelraro.ui.webview.handler;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.parser.MoneyFactory;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SuccessHandler")
public class MoneySendSuccessUrlHandler extends BaseUrlHandler<MoneySendSuccessUrlHandler.ResultReceiver> {

    private static final Log log = Log.getLog(MoneySendSuccessUrlHandler.class);

    public MoneySendSuccessUrlHandler(ResultReceiver resultReceiver) {
        super(resultReceiver);
    }

    @Override
    public void handleUrl(String url) {
        MoneyFactory.OutgoingMoneyFactory factory = new MoneyFactory.OutgoingMoneyFactory();
        // A missing "data" parameter gives null here; parsing null throws NullPointerException,
        // caught with the parse errors, so it ends in onMoneyError.
        String dataParameter = Uri.parse(url).getQueryParameter("data");
        try {
            AttachMoney money = factory.create(new JSONObject(dataParameter));
            getReceiver().onMoneyAttached(money);
        } catch (JSONException | NullPointerException e) {
            // The receiver learns of the failure first, then the exception is logged with its
            // stack trace.
            getReceiver().onMoneyError();
            log.e("error parsing money attach", e);
        }
    }

    @Override
    protected List<String> getSupportedUrls() {
        return Collections.singletonList("internal-api://success");
    }

    public interface ResultReceiver {

        void onMoneyAttached(AttachMoney money);

        void onMoneyError();
    }
}
