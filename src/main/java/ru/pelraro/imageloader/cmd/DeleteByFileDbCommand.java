/*
 * Deletes the image parameter rows whose _data column equals the given string and returns the row
 * count the provider reports, on the CACHE_IO executor.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class DeleteByFileDbCommand extends Command<String, Integer> {

    private Context context;

    public DeleteByFileDbCommand(Context context, String file) {
        super(file);
        this.context = context;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("CACHE_IO");
    }

    @Nullable
    @Override
    protected Integer onExecute(ExecutorSelector executorSelector) {
        // The value is bound as an argument rather than spliced into the clause, so its characters
        // are matched literally.
        return ImageParametersTable.getProvider(context).delete("_data = ?", new String[]{getParams()});
    }
}
