/*
 * Deletes the one stored parameter row for an image, matched by its key and account. The where
 * clause and the argument array are built separately and must stay in step: each "?" needs one
 * argument, in the same order. It runs on the CACHE_IO executor and reports OK once the delete
 * call returns.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RemoveImageParametersCommand extends Command<RemoveImageParametersCommand.Param, CommandStatus> {

    private final Context context;

    public RemoveImageParametersCommand(Context context, Param params) {
        super(params);
        this.context = context;
    }

    /**
     * The image key always comes first, for _id, and the account is added only when non-empty. Key
     * "k" with account "a" gives ["k", "a"]; a null or empty account gives ["k"].
     */
    private String[] buildDeleteArgs() {
        List<String> args = new ArrayList<>();
        args.add(getParams().getImageParameters().getKey());
        if (!TextUtils.isEmpty(getParams().getAccount())) {
            args.add(getParams().getAccount());
        }
        return args.toArray(new String[0]);
    }

    private void deleteParameters() {
        ImageParametersTable
                .getProvider(context)
                .delete(buildDeleteWhereClause(), buildDeleteArgs());
    }

    @Nullable
    @Override
    protected CommandStatus onExecute(ExecutorSelector selector) {
        deleteParameters();
        return new CommandStatus.OK();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("CACHE_IO");
    }

    /**
     * An empty account is treated like null and gives "_id=? AND account IS NULL". An override
     * must keep its placeholders matching buildDeleteArgs.
     */
    protected String buildDeleteWhereClause() {
        return "_id=? AND account" + (TextUtils.isEmpty(getParams().getAccount()) ? " IS NULL" : "=?");
    }

    /**
     * Wraps the ImageParameters; the account is read from it on each call rather than stored
     * separately.
     */
    public static class Param {

        private final ImageParameters imageParameters;

        public Param(@NonNull ImageParameters imageParameters) {
            this.imageParameters = imageParameters;
        }

        @Nullable
        public String getAccount() {
            return imageParameters.getAccount();
        }

        public ImageParameters getImageParameters() {
            return imageParameters;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Param param = (Param) o;
            return Objects.equals(imageParameters, param.imageParameters);
        }

        @Override
        public int hashCode() {
            return Objects.hash(imageParameters);
        }
    }
}
