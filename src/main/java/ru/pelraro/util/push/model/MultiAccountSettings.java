/*
 * Immutable request parameters that add a push-enabled flag, an account list and an optional
 * filter accessor to the base server-command parameters. Equality and hashing combine the base
 * class with the flag and accounts, while toString prints only the accounts.
 */
package ru.pelraro.util.push.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBaseParams;

public class MultiAccountSettings extends ServerCommandBaseParams {

    private final boolean mIsPushesForMailAppEnabled;
    private final Collection<String> mAccounts;
    private final FilterAccessor mFilterAccessor;

    public MultiAccountSettings(boolean isPushesForMailAppEnabled, @NotNull Collection<String> accounts,
                                @Nullable FilterAccessor filterAccessor, @NotNull AccountInfo extraInfo, @Nullable FolderState folderState) {
        super(extraInfo, folderState);
        mIsPushesForMailAppEnabled = isPushesForMailAppEnabled;
        // Copied into a new list so later changes to the caller's collection do not alter these
        // settings; getAccounts still returns this list itself, not a copy.
        mAccounts = new ArrayList<>(accounts);
        mFilterAccessor  = filterAccessor;
    }

    public boolean isPushesForMailAppEnabled() {
        return mIsPushesForMailAppEnabled;
    }

    public Collection<String> getAccounts() {
        return mAccounts;
    }

    public FilterAccessor getFilterAccessor() {
        return mFilterAccessor;
    }

    @Override
    @NotNull
    public String toString() {
        return Arrays.toString(mAccounts.toArray(new String[0]));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so a subclass instance never equals a plain MultiAccountSettings.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        MultiAccountSettings settings = (MultiAccountSettings) o;
        // The filter accessor is left out, so settings that differ only in filters compare equal;
        // accounts compare in list order, so [a, b] differs from [b, a].
        return mIsPushesForMailAppEnabled == settings.mIsPushesForMailAppEnabled && mAccounts.equals(settings.mAccounts);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), mAccounts, mIsPushesForMailAppEnabled);
    }
}
