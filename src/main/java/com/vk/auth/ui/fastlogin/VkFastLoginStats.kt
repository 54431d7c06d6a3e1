/*
 * Turns a fast-login state, plus OAuth and force flags, into the analytics screen and optional
 * field items to report. It holds no state and returns a pair in which either side may be null. A
 * null-to-null pair means nothing is reported. Only LoadedUsers produces field items; every other
 * case pairs a screen or null with a null list.
 */
package com.vk.auth.ui.fastlogin

import com.vk.stat.sak.scheme.SchemeStatSak

internal object VkFastLoginStats {

    fun getEventAndFieldsByLoginState(
        loginState: VkFastLoginState,
        isOauth: Boolean,
        force: Boolean
    ): Pair<SchemeStatSak.EventScreen?, ArrayList<SchemeStatSak.RegistrationFieldItem>?> {
        // UsersLoading, NoNeedData and any other state not listed here fall through to the final
        // else branch.
        return when (loginState) {
            is VkFastLoginState.LoadedUsers -> {
                when {
                    // isOauth is tested first, so in OAuth mode disableTrackState has no effect
                    // for LoadedUsers.
                    isOauth -> {
                        val eventScreen = SchemeStatSak.EventScreen.OAUTH_EXISTING_ACCOUNT
                        // getOrNull yields null for an out-of-range index, so every check below
                        // fails and fieldGroup becomes empty.
                        val selectedUser = loginState.users.getOrNull(loginState.selectedUserIndex)
                        val fieldsItem = SchemeStatSak.RegistrationFieldItem(
                            fieldName = SchemeStatSak.RegistrationFieldItem.Name.AUTH_EXISTING_ACCOUNT_OPEN,
                            fieldEnterDuration = "",
                            fieldChanges = "",
                            fieldGroup = buildList {
                                add("name".takeIf { selectedUser?.fullName?.isNotBlank() == true })
                                add("number".takeIf { selectedUser?.phone?.isNotBlank() == true })
                                add("pic".takeIf { selectedUser?.avatarUrl?.isNotBlank() == true })
                            }.filterNotNull().joinToString("_")
                        )
                        eventScreen to arrayListOf(fieldsItem)
                    }
                    // Reached only when not in OAuth mode and tracking is not disabled.
                    !loginState.disableTrackState && !isOauth -> {
                        val eventScreen =
                            SchemeStatSak.EventScreen.SILENT_AUTH_EXISTING_ACCOUNT
                        val fieldsItem = SchemeStatSak.RegistrationFieldItem(
                            fieldName = SchemeStatSak.RegistrationFieldItem.Name.EXTERNAL_ACCOUNTS_SHOWING,
                            fieldEnterDuration = "",
                            fieldChanges = "",
                            fieldGroup = loginState.users.count {
                                it.modifiedUser
                                    ?.modifyInfo
                                    ?.bottomIconBitmap != null
                            }.toString()
                        )
                        val fieldsAuthItem = SchemeStatSak.RegistrationFieldItem(
                            fieldName = SchemeStatSak.RegistrationFieldItem.Name.CONTENTS_AUTHS,
                            fieldEnterDuration = "",
                            fieldChanges = "",
                            fieldGroup = loginState.users.map { it.silentAuthInfo.providerAppId }
                                .filter { it != 0 }
                                .joinToString(separator = ",")
                        )
                        eventScreen to arrayListOf(fieldsItem, fieldsAuthItem)
                    }
                    else -> {
                        // Covers LoadedUsers with tracking disabled outside OAuth, so no event is
                        // reported.
                        null to null
                    }
                }
            }
            is VkFastLoginState.EnterLogin -> {
                // disableTrackState outranks isOauth here. With tracking disabled, OAuth reports
                // SILENT_AUTH only when force is true, and otherwise reports nothing.
                when {
                    loginState.disableTrackState -> {
                        if (force) SchemeStatSak.EventScreen.SILENT_AUTH to null else null to null
                    }
                    isOauth -> SchemeStatSak.EventScreen.OAUTH_REGISTRATION_PHONE to null
                    loginState.isEmailAvailable -> SchemeStatSak.EventScreen.SILENT_AUTH_EMAIL to null
                    else -> SchemeStatSak.EventScreen.SILENT_AUTH to null
                }
            }
            is VkFastLoginState.ProvidedUser -> {
                // ProvidedUser ignores both isOauth and force.
                SchemeStatSak.EventScreen.SILENT_AUTH_PROVIDED_PHONE to null
            }
            else -> {
                // For states without their own branch, SILENT_AUTH is reported only when force is
                // true.
                if (force) SchemeStatSak.EventScreen.SILENT_AUTH to null else null to null
            }
        }
    }
}
