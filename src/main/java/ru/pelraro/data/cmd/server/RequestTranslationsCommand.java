package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.AnalyticsSenderStub;
import ru.pelraro.config.MailAppConfigurationParser;
import ru.pelraro.config.dto.DTOStringsMapper;
import ru.pelraro.config.translations.Translations;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailapp.RequiredFieldException;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.GetServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Downloads the app's texts from a translations service. The answer is a configuration document,
 * the same one that ReadTranslationsCommand reads back from disk: only its string resources are
 * kept, together with the document itself so that it can be saved.
 */
public abstract class RequestTranslationsCommand<P extends ServerCommandBaseParams>
        extends GetServerRequest<P, Translations> {

    public RequestTranslationsCommand(Context context, P params) {
        super(context, params);
    }

    @Override
    protected Translations onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        String content = response.getText();
        try {
            MailAppConfigurationParser parser = new MailAppConfigurationParser(new AnalyticsSenderStub());
            DTOConfigurationImpl conf = parser.parseConfiguration(new JSONObject(content));
            return new Translations(new DTOStringsMapper().mapEntity(
                    conf.getConfig().getResources().getStrings()), content);
        } catch (JSONException | RequiredFieldException e) {
            throw new NetworkCommand.PostExecuteException(e);
        }
    }
}
