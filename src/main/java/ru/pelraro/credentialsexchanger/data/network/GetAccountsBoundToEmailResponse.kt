/*
 * Holds the result of an account lookup, either a success with a list of SocialAccount or a
 * failure with an error text.
 */
package ru.pelraro.credentialsexchanger.data.network

import ru.pelraro.credentialsexchanger.data.entity.SocialAccount

sealed class GetAccountsBoundToEmailResponse : Response() {
    class Success(listOfAccounts: List<SocialAccount>) : Response.Success() {
        /**
         * Private, and readable only through getAccounts, which returns this same list.
         */
        private val accounts: List<SocialAccount> = listOfAccounts

        fun getAccounts(): List<SocialAccount> {
            return accounts
        }
    }

    class Fail(errorString: String) : Response.Fail(errorString) {
        private val errorMessage: String = errorString
    }
}
