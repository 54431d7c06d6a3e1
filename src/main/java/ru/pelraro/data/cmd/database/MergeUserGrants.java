/*
 * Passes the user grant list, kept as the command's params, to one repository call on the DATABASE
 * executor and then reports OK, with no value.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.glasha.data.repositories.GrantRepository;
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stores the user grants that the server sent, replacing the stored ones, through the grant
 * repository.
 */
public class MergeUserGrants extends Command<List<UserGrantsDbDto>, CommandStatus<Void>> {

    private final GrantRepository grantRepository;

    public MergeUserGrants(GrantRepository grantRepository, List<UserGrantsDbDto> grants) {
        super(grants);
        this.grantRepository = grantRepository;
    }

    @Override
    protected CommandStatus<Void> onExecute(ExecutorSelector selector) {
        // insertOrReplaceUserGrants gets the full list at once, so how rows are matched and
        // replaced is up to the repository; any exception it throws leaves this method before the
        // OK status is built.
        grantRepository.insertOrReplaceUserGrants(getParams());
        return new CommandStatus.OK<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
