package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Set;

import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Gives the mail domains known by name; the analytics report a login on any other domain as
 * "other".
 */
public class LoadDomainsList extends Command<Context, Set<String>> {

    public LoadDomainsList(Context context) {
        super(context);
    }

    @Override
    protected Set<String> onExecute(ExecutorSelector selector) {
        return DomainUtils.getKnownDomains();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("COMPUTATION");
    }
}
