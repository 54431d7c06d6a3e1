/*
 * Value holder for an account and folder id, compared by both fields.
 */
package ru.pelraro.logic.folders.interactor

class MailboxContextInfo(val account: String, val folderId: Long) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MailboxContextInfo) return false

        if (account != other.account) return false
        if (folderId != other.folderId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = account.hashCode()
        // Example: account hash h and folderId 5 give 31*h + 5.
        result = 31 * result + folderId.hashCode()
        return result
    }

    override fun toString(): String {
        return "MailboxContextInfo(account=$account, folderId=$folderId)"
    }
}
