/*
 * Reads a translations file by running its JSON through the full mail-app configuration parser and
 * keeping only the mapped strings from the resources section. parseFileContent returns null when
 * the content is not valid JSON or lacks a required field. Callers therefore see an unreadable or
 * incomplete file the same way as having no stored translations.
 */
package ru.pelraro.config.translations;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.config.AnalyticsSenderStub;
import ru.pelraro.config.MailAppConfigurationParser;
import ru.pelraro.config.dto.DTOStringsMapper;
import ru.pelraro.data.cmd.fs.ReadFileCommand;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailapp.RequiredFieldException;

public class ReadTranslationsCommand extends ReadFileCommand<Translations> {

    public ReadTranslationsCommand(String fileName) {
        super(fileName);
    }

    @Nullable
    @Override
    protected Translations parseFileContent(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            MailAppConfigurationParser parser = new MailAppConfigurationParser(new AnalyticsSenderStub());
            DTOConfigurationImpl conf = parser.parseConfiguration(obj);
            return new Translations(new DTOStringsMapper().mapEntity(
                    conf.getConfig().getResources().getStrings()), null);
        } catch (JSONException | RequiredFieldException ignored) {
        }
        return null;
    }
}
