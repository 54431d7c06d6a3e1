/*
 * Sits in front of another AccountManagerUserData and keeps up to 100 recent values per (account,
 * key) pair in an LRU cache. Reads go to the delegate only on a miss. Writes reach the delegate
 * only when the new value differs from the cached one. Values are wrapped so that a stored null
 * still counts as a hit.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.util.LruCache;

import androidx.core.util.Pair;

public class AccountManagerUserDataCache implements AccountManagerUserData {

    /**
     * LruCache rejects null values, so each value, null or not, is held in a wrapper; entries
     * beyond 100 drop the least recently used.
     */
    private final LruCache<Pair<Account, String>, NullStringWrapper> cache = new LruCache<>(100);

    private final AccountManagerUserData delegate;

    public AccountManagerUserDataCache(AccountManagerUserData delegate) {
        this.delegate = delegate;
    }

    private NullStringWrapper getCachedWrapper(Account account, String key) {
        return cache.get(Pair.create(account, key));
    }

    private boolean isCached(Account account, String key, String value) {
        NullStringWrapper cachedValue = getCachedWrapper(account, key);
        return cachedValue != null && new NullStringWrapper(value).equals(cachedValue);
    }

    /**
     * Drops every entry, so the next read of each pair goes to the delegate.
     */
    public void clearCache() {
        cache.evictAll();
    }

    @Override
    public String getUserData(Account account, String key) {
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        if (key == null) {
            throw new IllegalArgumentException("key is null");
        }

        NullStringWrapper cache = getCachedWrapper(account, key);
        // A hit whose wrapped value is null returns null without asking the delegate.
        if (cache != null) {
            return cache.getValue();
        }

        String userData = delegate.getUserData(account, key);
        this.cache.put(Pair.create(account, key), new NullStringWrapper(userData));

        return userData;
    }

    @Override
    public void setUserData(Account account, String key, String value) {
        if (account == null) {
            throw new IllegalArgumentException("account is null");
        }
        if (key == null) {
            throw new IllegalArgumentException("key is null");
        }
        // Skips the delegate when the cached value equals the new one, for example null written
        // over a cached null, or "a" over "a".
        if (isCached(account, key, value)) {
            return;
        }

        // The cache is updated before the delegate is called.
        cache.put(Pair.create(account, key), new NullStringWrapper(value));

        delegate.setUserData(account, key, value);
    }

    private static class NullStringWrapper {
        private final String value;

        private NullStringWrapper(String value) {
            this.value = value;
        }

        private String getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof NullStringWrapper)) return false;

            NullStringWrapper that = (NullStringWrapper) o;

            // Two nulls are equal and a null never equals a non-null; otherwise String.equals
            // decides.
            return !(value != null ? !value.equals(that.value) : that.value != null);

        }

        @Override
        public int hashCode() {
            return value != null ? value.hashCode() : 0;
        }
    }
}
