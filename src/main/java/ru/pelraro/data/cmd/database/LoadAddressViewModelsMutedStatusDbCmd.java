/*
 * Reads the account's filter rows into a set of sender names. It then copies each given address
 * into a new view model with the same name, email and full flag, setting the muted flag when the
 * email is in that set. The input view models are left as they were, and the work runs on the
 * DATABASE executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.view.AddressViewModel;

/**
 * Gives the addresses again, in their order, each marked muted when the account has a local
 * notification filter for its email; the response's object is the new list.
 */
public class LoadAddressViewModelsMutedStatusDbCmd
        extends DatabaseCommandBase<LoadAddressViewModelsMutedStatusDbCmd.Params, LocalNotificationFilter, Integer> {

    public LoadAddressViewModelsMutedStatusDbCmd(Context context, Params params) {
        super(context, LocalNotificationFilter.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> buildResponse(Dao<LocalNotificationFilter, Integer> dao)
            throws SQLException {
        Set<String> mutedSenders = new HashSet<>();
        for (LocalNotificationFilter filter : dao.queryForEq(LocalNotificationFilter.COL_NAME_ACCOUNT, getParams().getAccount())) {
            mutedSenders.add(filter.getSenderName());
        }
        List<AddressViewModel> addresses = new ArrayList<>();
        for (AddressViewModel address : getParams().getAddresses()) {
            addresses.add(new AddressViewModel(address.getName(), address.getEmail(), address.isFull(),
                    mutedSenders.contains(address.getEmail())));
        }
        // The cast to Object makes overload resolution pick the constructor that takes a plain
        // object, so the new list becomes the response's object rather than matching a list-typed
        // parameter.
        return new AsyncDbHandler.CommonResponse<>((Object) addresses);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getExecutor("DATABASE");
    }

    public static class Params {
        private final String account;
        private final List<AddressViewModel> addresses;

        public Params(String account, List<AddressViewModel> addresses) {
            this.account = account;
            this.addresses = addresses;
        }

        public String getAccount() {
            return account;
        }

        public List<AddressViewModel> getAddresses() {
            return addresses;
        }
    }
}
