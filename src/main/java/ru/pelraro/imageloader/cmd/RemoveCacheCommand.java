/*
 * Clears cached images for one account. The disk cache first drops the account's entries, then the
 * matching rows are deleted from the image parameters table. It runs on the CACHE_IO executor and
 * reports OK once both steps return; until it runs, its result is NOT_EXECUTED.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RemoveCacheCommand extends Command<RemoveCacheCommand.Param, CommandStatus> {

    private final Context context;

    /**
     * Request identity. equals and hashCode cover both the account and the cache instance, so two
     * commands for one account on different caches are not equal.
     */
    public static class Param {

        private final String account;

        private final GlideDiskLruCacheWrapper cache;

        public Param(String account, GlideDiskLruCacheWrapper cache) {
            this.account = account;
            this.cache = cache;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Param param = (Param) o;
            return Objects.equals(account, param.account) && Objects.equals(cache, param.cache);
        }

        @Override
        public int hashCode() {
            return Objects.hash(account, cache);
        }
    }

    public RemoveCacheCommand(Context context, @Nullable String account, GlideDiskLruCacheWrapper cache) {
        super(new Param(account, cache));
        setResult(new CommandStatus.NOT_EXECUTED());
        this.context = context;
    }

    /**
     * A null account needs its own IS NULL clause with no arguments, since SQL "= ?" never matches
     * NULL. Otherwise the account is bound as the single argument.
     */
    private void deleteImageParams() {
        String account = getParams().account;
        ImageParametersTable.getProvider(context)
                .delete(account == null ? "account IS NULL" : "account = ?",
                        account == null ? new String[0] : new String[]{account});
    }

    @Nullable
    @Override
    protected CommandStatus onExecute(ExecutorSelector selector) {
        getParams().cache.removeAccountCache(getParams().account);
        deleteImageParams();
        return new CommandStatus.OK();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("CACHE_IO");
    }
}
