/*
 * Posts a letter's text, source and target languages, a plain flag and the letter's id to
 * messages/translate. onPostExecuteRequest then reads the translated string from the answer's
 * "body". A parse failure becomes a PostExecuteException, so a Result is only created around a
 * value taken from the answer.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends a letter's text to the server's translator and answers with the translated text.
 */
@LogConfig(logLevel = Level.D, logTag = "TranslateLetterCommand")
@UrlPath(pathSegments = {"api", "v1", "messages", "translate"})
public class TranslateLetterCommand extends PostServerRequest<TranslateLetterCommand.Params, TranslateLetterCommand.Result> {

    public TranslateLetterCommand(Context context, Params params) {
        super(context, params);
    }

    /**
     * Reads "text" from the answer's body.
     */
    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response) throws PostExecuteException {
        // getString, unlike optString, throws when "text" is missing. A missing translation
        // therefore fails the request instead of producing a null Result.
        try {
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            return new Result(body.getString("text"));
        } catch (JSONException e) {
            throw new PostExecuteException(e.getMessage(), e);
        }
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "text")
        private final String text;

        /**
         * The field names here differ from their POST names. The annotations, not the field names,
         * decide what the server receives.
         */
        @Param(method = HttpMethod.POST, name = "source_lang")
        private final String fromLang;

        @Param(method = HttpMethod.POST, name = "target_lang")
        private final String toLang;

        /** Sent as 1 or 0: whether the text comes in as plain text rather than the letter's html. */
        @Param(method = HttpMethod.POST, name = "plain", useGetter = true, getterName = "getPlainValue")
        private final boolean plain;

        @Param(method = HttpMethod.POST, name = "id")
        private final String messageId;

        public Params(String text, String fromLang, String toLang, boolean plain, String messageId,
                      AccountInfo accountInfo, FolderState folderState) {
            super(accountInfo, folderState);
            this.text = text;
            this.fromLang = fromLang;
            this.toLang = toLang;
            this.plain = plain;
            this.messageId = messageId;
        }

        /**
         * The "plain" annotation calls this method by its name, so renaming it breaks the request.
         * True is sent as 1, false as 0.
         */
        public int getPlainValue() {
            return plain ? 1 : 0;
        }
    }

    // Holds only the string read from the answer's "text".
    public static class Result {
        private final String translatedText;

        public Result(String translatedText) {
            this.translatedText = translatedText;
        }

        public String getTranslatedText() {
            return translatedText;
        }
    }
}
