/*
 * A ReadFileCommand that turns a file's text into a DTORawConfiguration holding the parsed DTO and
 * the raw JSON. It uses the same parser as the asset loader. Malformed JSON is logged and yields
 * null.
 */
package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTORawConfigurationImpl;
import ru.pelraro.data.cmd.fs.ReadFileCommand;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ReadConfigurationFromDiskCommand", logLevel = Level.D)
public class ReadConfigurationFromDiskCommand extends ReadFileCommand<DTORawConfiguration> {
    private static final Log log = Log.getLog(ReadConfigurationFromDiskCommand.class);
    private Context context;

    public ReadConfigurationFromDiskCommand(Context context, String filename) {
        super(filename);
        this.context = context;
    }

    @Nullable
    @Override
    protected DTORawConfiguration parseFileContent(String configJson) {
        // JSONException from malformed text is caught below, so the caller gets null instead of an
        // exception.
        try {
            final JSONObject rootObject = new JSONObject(configJson);
            MailAppConfigurationParser parser = new MailAppConfigurationParser(new AnalyticsSenderImpl(context));
            DTOConfigurationImpl configuration = parser.parseConfigurationUnmodified(rootObject);
            return new DTORawConfigurationImpl(configuration, configJson);
        } catch (JSONException e) {
            log.e("Unable to parse json configuration from disk", e);
        }
        return null;
    }
}
