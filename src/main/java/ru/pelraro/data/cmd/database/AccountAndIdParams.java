/*
 * Immutable pair of an id of any type and an account name, used as command parameters. Equality
 * and hash cover both fields and accept null in either one, so equal pairs behave as the same key
 * in hash-based collections.
 */
package ru.pelraro.data.cmd.database;

public class AccountAndIdParams<T> {
    private final T id;
    private final String account;

    public AccountAndIdParams(T id, String account) {
        this.id = id;
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public T getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountAndIdParams<?> params = (AccountAndIdParams<?>) o;

        if (id != null ? !id.equals(params.id) : params.id != null) return false;
        return account != null ? account.equals(params.account) : params.account == null;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination. A null field contributes 0, which is
        // consistent with equals treating two nulls as equal.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (account != null ? account.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AccountAndIdParams{" +
                "Id=" + id +
                ", account='" + account + '\'' +
                '}';
    }
}
