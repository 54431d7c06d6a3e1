/*
 * Removes the image parameter rows for an account whose image has no entry in the disk cache, and
 * returns how many rows were deleted. onExecute loads every row for the account and looks each one
 * up in the cache through a GlideModel built from that row. Rows with no entry are deleted by key,
 * and the counts the provider returns are summed into the Integer result. Runs on the CACHE_IO
 * executor.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.ImageParametersProvider;
import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/*
 * Проверить есть ли unused image params
 * Удалить unusedParams:
 *  Удалить строки с тем же key из ImageParameters
 *
 */
public class RemoveRedundantImageParamsCommand extends Command<RemoveRedundantImageParamsCommand.Params, Integer> {

    private final Context context;

    public RemoveRedundantImageParamsCommand(Context context, Params params) {
        super(params);
        this.context = context;
    }

    /**
     * Reads all rows for the account into ImageParameters; a null account selects rows where
     * account IS NULL and passes no arguments. A null or empty cursor yields an empty list, and
     * the cursor is closed in finally even if reading a row throws.
     */
    private List<ImageParameters> loadParametersForAccount(String account) {
        Cursor cursor = null;
        List<ImageParameters> parametersList = new ArrayList<>();
        try {
            cursor = ImageParametersTable
                    .getProvider(context)
                    .query(null, account == null ? "account IS NULL" : "account = ?",
                            account == null ? null : new String[]{account}, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    parametersList.add(ImageParametersTable.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return parametersList;
    }


    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("CACHE_IO");
    }

    @Nullable
    @Override
    protected Integer onExecute(ExecutorSelector selector) {
        List<ImageParameters> parametersList = loadParametersForAccount(getParams().account);
        ImageParametersProvider provider = ImageParametersTable.getProvider(context);
        int result = 0;
        for (ImageParameters parameters : parametersList) {
            // A null from the cache means no entry for these parameters, so the row counts as
            // redundant. For example, three rows with one cache miss give 1 when the provider
            // reports one row deleted.
            if (getParams().cache.get(new GlideModel(parameters, null)) == null) {
                result += provider.deleteById(parameters.getKey(), null, null);
            }
        }
        return result;
    }

    public static class Params {

        private final GlideDiskLruCacheWrapper cache;
        private final String account;

        public Params(@NonNull GlideDiskLruCacheWrapper cache, @Nullable String account) {
            this.cache = cache;
            this.account = account;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (!cache.equals(params.cache)) return false;
            return account != null ? account.equals(params.account) : params.account == null;
        }

        @Override
        public int hashCode() {
            int result = cache.hashCode();
            result = 31 * result + (account != null ? account.hashCode() : 0);
            return result;
        }
    }
}
