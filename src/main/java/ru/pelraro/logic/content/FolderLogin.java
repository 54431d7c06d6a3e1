/*
 * Pairs a folder id with the password entered for it and a separately set resolved password.
 * Equality and hashing use the folder id only, so two logins for the same folder with different
 * passwords compare equal and share a hash.
 */
package ru.pelraro.logic.content;

public class FolderLogin {

    private final long folderId;
    private final String password;

    private String resolvedPassword;

    public FolderLogin(long folderId, String password) {
        this.folderId = folderId;
        this.password = password;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getResolvedPassword() {
        return resolvedPassword;
    }

    public String getPassword() {
        return password;
    }

    public void setResolvedPassword(String resolvedPassword) {
        this.resolvedPassword = resolvedPassword;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof FolderLogin)) {
            return false;
        }
        FolderLogin other = (FolderLogin) obj;
        return (folderId == other.folderId);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        long result = 1;
        // For folderId 5 the high 32 bits are zero, so the result is 31 * 1 + 5 = 36 before it is
        // narrowed to int.
        result = prime * result + (folderId ^ (folderId >>> 32));
        return (int) result;
    }

    @Override
    public String toString() {
        return "FolderLogin [folderId=" + folderId + ", password=" + password + "]";
    }
}
