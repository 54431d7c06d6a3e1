package ru.pelraro.logic.plates.taxi;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.taxi.Address;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.sync.CheckAppStatusCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Finds how each configured taxi app (package name, with whether its configuration has a deep
 * link, in configuration order) can take the ride of a letter's taxi meta, as CheckAppStatusCommand
 * tells it. The answer, always successful, carries the letter's address and the apps.
 */
public class TaxiAddressesCmd extends CommandGroup {

    private final Address address;

    public TaxiAddressesCmd(Context context, LinkedHashMap<String, Boolean> packages, String account, String msgId,
                            MetaTaxi metaTaxi) {
        this.address = new Address(account, msgId, metaTaxi.getReadableAddress());
        addCommand(new CheckAppStatusCommand(context, packages));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof CheckAppStatusCommand && result != null) {
            setResult(new CommandStatus.OK<>(new Result(true, address, (Map<String, AppAccessibility>) result)));
        }
        return result;
    }
}
