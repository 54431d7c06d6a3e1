package ru.pelraro.data.cmd.database;

import android.content.Context;

/**
 * Reads every stored mailbox profile. The profiles' DAO keeps the data manager's object cache,
 * so the rows read pass into the mail cache, where the lookups by login find them.
 */
public class LoadAccountsInMailCacheCmd extends GetMailboxProfilesCommand {

    public LoadAccountsInMailCacheCmd(Context context) {
        super(context);
    }
}
