package ru.pelraro.network;

/**
 * The class provides to retrieve a pair of username and shared object ID.
 */
public class AccountAndIDParams<T> {

    private final T itemId;
    private final String account;

    /**
     *  Creates params of login and shared object ID.
     *
     * @param itemId Shared object ID.
     * @param account username
     */
    public AccountAndIDParams(final T itemId, final String account) {
        this.itemId = itemId;
        this.account = account;
    }

    /**
     * Getter of username.
     *
     * @return username
     */
    public String getAccount() {
        return account;
    }

    /**
     * Getter of shared object ID.
     *
     * @return shared object ID
     */
    public T getItemId() {
        return itemId;
    }

    /**
     * Two params are equal only if they share the same runtime class and both fields match, with
     * null equal to null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AccountAndIDParams that = (AccountAndIDParams) o;

        return (itemId != null ? itemId.equals(that.itemId) : that.itemId == null) && (account != null ? account.equals(that.account) : that.account == null);

    }

    @Override
    public int hashCode() {
        // A null field adds 0, so equal objects with null fields still hash alike.
        int result = itemId != null ? itemId.hashCode() : 0;
        result = 31 * result + (account != null ? account.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AccountAndIDParams{" +
                "Id=" + itemId +
                ", account='" + account + '\'' +
                '}';
    }
}
