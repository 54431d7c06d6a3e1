/*
 * Runs the shrink on the database executor: a Transfer copies from the current SQLite helper into
 * a second helper, and then the files are swapped. The swap goes through a backup name. The source
 * file is renamed to the backup, the new file is renamed to the source name, and only then is the
 * backup deleted. Cancelling the command makes the termination condition stop the transfer.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.logic.shrink.ShrinkTerminationCondition;
import ru.pelraro.logic.shrink.Transfer;
import ru.pelraro.logic.shrink.TransferResult;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Shrinks the mail database: the transfer copies what is kept into a fresh database file beside
 * it, which then takes the place of the old file, and the content provider opens it anew. When
 * the transfer fails or stops (the command was cancelled), the old file stays and the fresh one is
 * deleted.
 */
public class ShrinkDbCmd extends Command<ShrinkDbCmd.Params, CommandStatus<?>> {

    /**
     * For a database named mail.db, the copy is mail.db_shrink and the backup is
     * mail.db_shrink_old.
     */
    private static final String TARGET_SUFFIX = "_shrink";

    private final Context context;

    public ShrinkDbCmd(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        SqliteHelper source = getParams().getSqliteHelper();
        String sourceName = source.getDatabaseName();
        String targetName = sourceName + TARGET_SUFFIX;
        // A copy left by an earlier run is dropped, so the transfer starts from an empty database.
        context.deleteDatabase(targetName);
        SqliteHelper target = new SqliteHelper(context, targetName);
        TransferResult result = getParams().getTransfer().transfer(source, target, new ShrinkTerminationCondition() {
            @Override
            public boolean shouldContinue() {
                return !isCancelled();
            }
        });
        // The target is closed before its file is deleted or renamed below.
        target.close();
        if (!TransferResult.isOk(result)) {
            context.deleteDatabase(targetName);
            return new CommandStatus.ERROR<>(result);
        }
        // The source is closed only after a successful transfer, and before its file is renamed.
        source.close();
        File sourceFile = context.getDatabasePath(sourceName);
        String backupName = sourceName + TARGET_SUFFIX + "_old";
        context.deleteDatabase(backupName);
        // If the source cannot be moved aside, it is still in place. The copy is dropped and the
        // provider is reopened, because the source helper was closed above.
        if (!sourceFile.renameTo(context.getDatabasePath(backupName))) {
            context.deleteDatabase(targetName);
            OrmContentProvider.reopenDatabase(context, "com.my.mailbox.content");
            return new CommandStatus.ERROR<>(result);
        }
        if (!context.getDatabasePath(targetName).renameTo(sourceFile)) {
            // The backup is moved back to the source name, so the provider reopens the old data.
            context.getDatabasePath(backupName).renameTo(sourceFile);
            context.deleteDatabase(targetName);
            OrmContentProvider.reopenDatabase(context, "com.my.mailbox.content");
            return new CommandStatus.ERROR<>(result);
        }
        context.deleteDatabase(backupName);
        OrmContentProvider.reopenDatabase(context, "com.my.mailbox.content");
        return new CommandStatus.OK<>(result);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }

    public static class Params {
        private final SqliteHelper sqliteHelper;
        private final Transfer<TransferResult, SqliteHelper> transfer;

        public Params(SqliteHelper sqliteHelper, Transfer<TransferResult, SqliteHelper> transfer) {
            this.sqliteHelper = sqliteHelper;
            this.transfer = transfer;
        }

        public SqliteHelper getSqliteHelper() {
            return sqliteHelper;
        }

        public Transfer<TransferResult, SqliteHelper> getTransfer() {
            return transfer;
        }
    }
}
