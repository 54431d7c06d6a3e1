/*
 * A command that reads the asset file named by its param and turns the JSON into a
 * DTORawConfiguration holding both the parsed DTO and the raw text. onExecute runs on the FILE_IO
 * executor. It reads the file, stops on null or empty text, and otherwise parses. A read failure
 * or malformed JSON is logged and gives null rather than an exception.
 */
package ru.pelraro.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTORawConfigurationImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.AssetsUtils;

@LogConfig(logTag = "LoadEtalonConfiguration", logLevel = Level.D)
public class LoadEtalonConfiguration extends Command<String, DTORawConfiguration> {
    private static final Log log = Log.getLog(LoadEtalonConfiguration.class);
    private final Context context;

    public LoadEtalonConfiguration(Context context, String filename) {
        super(filename);
        this.context = context;
    }

    @Nullable
    private DTORawConfiguration parseConfiguration(String configJson) {
        try {
            // Invalid JSON throws JSONException here and is handled by the catch below.
            final JSONObject rootObject = new JSONObject(configJson);
            MailAppConfigurationParser parser = new MailAppConfigurationParser(new AnalyticsSenderImpl(context));
            DTOConfigurationImpl configuration = parser.parseConfigurationUnmodified(rootObject);
            // Keeps the original JSON string alongside the parsed DTO.
            return new DTORawConfigurationImpl(configuration, configJson);
        } catch (JSONException e) {
            log.e("Unable to parse json configuration from assets", e);
        }
        return null;
    }

    @Nullable
    private String readConfigurationFromAssets() {
        try {
            // The command's param is used as the asset file name.
            return AssetsUtils.readAssetFile(context, getParams());
        } catch (IOException e) {
            log.e("Unable to read configuration from assets", e);
        }
        return null;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }

    @Override
    @Nullable
    protected DTORawConfiguration onExecute(ExecutorSelector executorSelector) {
        String configJson = readConfigurationFromAssets();
        // A missing file, which gives null, and an empty file both return null before any parsing
        // is attempted.
        if (TextUtils.isEmpty(configJson)) return null;
        return parseConfiguration(configJson);
    }
}
