/*
 * Filters a web page's cookies through the server. The public constructor builds Params from the
 * mailbox context and the shared CommonDataManager, so callers pass only the page and the cookies.
 * getCookiesJson packs the cookies into one POST field holding a JSON array of header strings. The
 * answer's string array comes back wrapped in Result.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailCookie;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends the account's stored cookies with the page a web view is about to open; the server
 * answers with the cookies that page may get, each as a Set-Cookie string.
 */
@LogConfig(logLevel = Level.D, logTag = "GetSanitizedCookiesCommand")
@UrlPath(pathSegments = {"api", "v1", "cookies", "sanitize"})
public class GetSanitizedCookiesCommand extends PostServerRequest<GetSanitizedCookiesCommand.Params, GetSanitizedCookiesCommand.Result> {

    public GetSanitizedCookiesCommand(Context context, MailboxContext mailboxContext, String page, List<MailCookie> cookies) {
        // The account info is built with the data manager from CommonDataManager.getInstance, so
        // the caller needs no manager of its own.
        super(context, new Params(mailboxContext, CommonDataManager.getInstance(context), page, cookies));
    }

    /**
     * Reads the body's "cookies" array.
     */
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        try {
            JSONArray array = new JSONObject(response.getText()).getJSONObject("body").getJSONArray("cookies");
            List<String> cookies = new ArrayList<>();
            // The answer's order is kept. An empty array gives an empty list, which is a valid
            // result rather than an error.
            for (int i = 0; i < array.length(); i++) {
                cookies.add(array.getString(i));
            }
            return new Result(cookies);
        } catch (JSONException e) {
            // A missing "body" or "cookies" key, or a malformed answer, fails the command instead
            // of giving an empty cookie list.
            throw new PostExecuteException(e.getMessage(), e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "url")
        private final String page;

        /**
         * useGetter with getterName makes this field go out as the text of getCookiesJson() rather
         * than as the list itself.
         */
        @Param(method = HttpMethod.POST, name = "cookies", useGetter = true, getterName = "getCookiesJson")
        private final List<MailCookie> cookies;

        Params(MailboxContext mailboxContext, CommonDataManager dataManager, String page, List<MailCookie> cookies) {
            super(MailboxContextUtil.createAccountInfoWithManager(mailboxContext, dataManager),
                    MailboxContextUtil.toFolderState(mailboxContext));
            this.page = page;
            this.cookies = cookies;
        }

        /**
         * Each cookie becomes its header string inside one JSON array: two cookies give a two-item
         * array text, and no cookies give "[]".
         */
        public String getCookiesJson() {
            JSONArray array = new JSONArray();
            for (MailCookie cookie : cookies) {
                array.put(cookie.toHeaderString());
            }
            return array.toString();
        }
    }

    public static class Result {

        /**
         * The list is kept as handed in; Result neither copies nor wraps it.
         */
        private final List<String> cookies;

        public Result(List<String> cookies) {
            this.cookies = cookies;
        }

        public List<String> getCookies() {
            return cookies;
        }
    }
}
