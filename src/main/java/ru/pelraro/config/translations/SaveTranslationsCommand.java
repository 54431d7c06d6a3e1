/*
 * Writes Translations to a file as the string from getContent, and first creates the file's parent
 * directory if it is missing. A failure to create the directory is ignored, so the base
 * WriteFileCommand's write alone decides the Boolean result.
 */
package ru.pelraro.config.translations;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import ru.pelraro.data.cmd.fs.WriteFileCommand;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.FileUtils;

public class SaveTranslationsCommand extends WriteFileCommand<Translations> {
    public SaveTranslationsCommand(Translations content, String fileName) {
        super(fileName, content);
    }

    @Override
    protected Boolean onExecute(ExecutorSelector executorSelector) {
        try {
            // The parent of the target path is the directory that must exist before the write; for
            // a path like dir/strings.json it is dir.
            FileUtils.createDirIfNotExists(new File(getParams().getPath()).getParentFile());
        } catch (IOException e) {
            // creating the directory failed; still try to write the file
        }
        return super.onExecute(executorSelector);
    }

    @Nullable
    @Override
    protected String toContent(Translations data) {
        return data.getContent();
    }
}
