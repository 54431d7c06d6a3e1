/*
 * Keeps each login's helpers in memory, keyed by helper id. It also records which logins have had
 * their full set delivered by a load. Every public method locks the instance, so reads and
 * read-modify-write updates do not interleave. getHelper uses the loaded set to tell apart unknown
 * (null) from known-absent (an empty helper). updateHelper applies a transaction by building a new
 * Helper from the old one and storing it.
 */
package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HelpersHolder {

    /**
     * The map is the one passed in and is changed in place; the holder does not copy it.
     */
    private final Map<String, SparseArray<Helper>> mHelpersByLogin;
    /**
     * Only putLoadedHelpers adds to this set; putHelper and updateHelper never mark a login as
     * loaded.
     */
    private final Set<String> mLoadedLogins;

    public HelpersHolder(Map<String, SparseArray<Helper>> helpersByLogin) {
        this.mHelpersByLogin = helpersByLogin;
        this.mLoadedLogins = new HashSet<>();
    }

    private boolean isLoaded(String login) {
        return mLoadedLogins.contains(login);
    }

    private Helper createEmptyHelper() {
        // Default helper: state false, time 0, both counts 0.
        return new Helper(false, 0, 0, 0);
    }

    /**
     * The new empty array is stored in the map before being returned, so later puts into it are
     * kept.
     */
    private SparseArray<Helper> getOrCreateHelperArray(String login) {
        SparseArray<Helper> helperSparseArray = mHelpersByLogin.get(login);
        if (helperSparseArray == null) {
            helperSparseArray = new SparseArray<>();
            mHelpersByLogin.put(login, helperSparseArray);
        }
        return helperSparseArray;
    }

    @Nullable
    private Helper findHelper(String login, int helperId) {
        final SparseArray<Helper> helpers = mHelpersByLogin.get(login);
        return helpers != null ? helpers.get(helperId) : null;
    }

    /**
     * Example: the old helper has state true, show 2, close 1. A transaction with no state that
     * increments the show count gives state true, show 3, close 1 and the current time. A null old
     * helper starts from the empty default.
     */
    private Helper applyTransaction(Helper helper, HelperUpdateTransaction transaction) {
        if (helper == null) {
            helper = createEmptyHelper();
        }

        boolean state = transaction.hasState() ? transaction.getState() : helper.getState();
        // The time is always the moment of the update, never taken from the transaction or the old
        // helper.
        long updateTime = System.currentTimeMillis();

        int showCount = helper.getShowCount();
        if (transaction.shouldIncrementShowCount()) {
            showCount++;
        }
        int closeCount = helper.getCloseCount();
        if (transaction.shouldIncrementCloseCount()) {
            closeCount++;
        }

        return new Helper(state, updateTime, showCount, closeCount);
    }

    public Map<String, SparseArray<Helper>> getHelpersByLogin() {
        synchronized (this) {
            // Returns the holder's own map, not a copy.
            return mHelpersByLogin;
        }
    }

    @Nullable
    public Helper getHelper(String login, int helperId) {
        synchronized (this) {
            Helper result = findHelper(login, helperId);
            // A missing helper for a login that was never loaded stays null, which callers can
            // treat as not yet known.
            if (result == null && isLoaded(login)) {
                //default value for a helper which was not set but already loaded
                result = createEmptyHelper();
            }
            return result;
        }
    }

    public void putLoadedHelpers(String login, SparseArray<Helper> helpers) {
        synchronized (this) {
            mLoadedLogins.add(login);
            // Replaces the whole array for this login, discarding helpers put earlier through
            // putHelper or updateHelper.
            mHelpersByLogin.put(login, helpers);
        }
    }

    public void putHelper(String login, int helperId, Helper helper) {
        synchronized (this) {
            getOrCreateHelperArray(login).put(helperId, helper);
        }
    }

    public Helper updateHelper(String login, HelperUpdateTransaction transaction) {
        synchronized (this) {
            SparseArray<Helper> helpersByHelperId = getOrCreateHelperArray(login);
            // A helper id with no entry gives null, and applyTransaction then starts from the
            // empty default.
            Helper oldHelper = helpersByHelperId.get(transaction.getHelperId());
            Helper newHelper = applyTransaction(oldHelper, transaction);
            helpersByHelperId.put(transaction.getHelperId(), newHelper);
            return newHelper;
        }
    }
}
