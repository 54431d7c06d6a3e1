/*
 * Turns sign-in, registration and QR or link authorization events into calls on
 * RegistrationFunnelsTracker, and holds no state of its own. Screen changes go through the private
 * trackScreen, which hands RegistrationFunnelsTracker.onScreenProceed to ThreadUtils.runUiThread.
 * Many public methods wrap that call, or a substitute, return or dialog-return call, in their own
 * runUiThread block guarded by isCurrentScreenValid. Plain events go straight to
 * RegistrationFunnelsTracker.event on the caller's thread. onStartWithLanding and
 * onStartWithProceedAs reset both trackers before their first screen, so a funnel should begin
 * with one of them. Extra data travels as RegistrationFieldItem lists built by buildFieldItem and
 * buildFieldList.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak.EventScreen
import com.vk.stat.sak.scheme.SchemeStatSak.RegistrationFieldItem
import com.vk.stat.sak.scheme.SchemeStatSak.TypeRegistrationItem
import com.vk.superapp.core.utils.ThreadUtils

/**
 * A singleton with no fields. Any ordering or validity rules come from RegistrationFunnelsTracker
 * and RegistrationElementsTracker, which every method here reaches directly or through
 * trackScreen.
 */
object RegistrationFunnel {

    // region * Fast Silent Auth

    fun onProceedToFastSilentAuthDownload() {
        // isCurrentScreenValid is checked inside the block, so it is read when runUiThread runs
        // the block, not when this method is called. If it is false, nothing is recorded. The
        // screen goes through onScreenProceedWithSubstitute with no source screen and no fields,
        // not through trackScreen.
        ThreadUtils.runUiThread(block = {
            if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                RegistrationFunnelsTracker.onScreenProceedWithSubstitute(
                    screenFrom = null,
                    screenTo = EventScreen.FAST_SILENT_AUTH_DOWNLOAD,
                    null
                )
            }
        })
    }

    /**
     * Same guarded substitute pattern as the download step. Only the target screen differs:
     * FAST_SILENT_AUTH_SUCCESS here and FAST_SILENT_AUTH_ERROR in the next method.
     */
    fun onProceedToFastSilentAuthSuccess() {
        ThreadUtils.runUiThread(block = {
            if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                RegistrationFunnelsTracker.onScreenProceedWithSubstitute(
                    screenFrom = null,
                    screenTo = EventScreen.FAST_SILENT_AUTH_SUCCESS,
                    null
                )
            }
        })
    }

    fun onProceedToFastSilentAuthError() {
        ThreadUtils.runUiThread(block = {
            if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                RegistrationFunnelsTracker.onScreenProceedWithSubstitute(
                    screenFrom = null,
                    screenTo = EventScreen.FAST_SILENT_AUTH_ERROR,
                    null
                )
            }
        })
    }

    /**
     * Reports FAST_SILENT_AUTH_EXISTING_ACCOUNT as a normal proceed through trackScreen, with no
     * validity check here. The WithSubstitute variant below reports the same screen through
     * onScreenProceedWithSubstitute, behind the guard. Callers pick one of the two.
     */
    fun onProceedToFastSilentExistingAccount() {
        trackScreen(
            EventScreen.FAST_SILENT_AUTH_EXISTING_ACCOUNT
        )
    }

    /**
     * Same as onProceedToFastSilentAuthDownload apart from the target screen. The validity check
     * and the substitute call run together in one runUiThread block.
     */
    fun onProceedToFastSilentExistingAccountWithSubstitute() {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    RegistrationFunnelsTracker.onScreenProceedWithSubstitute(
                        screenFrom = null,
                        screenTo = EventScreen.FAST_SILENT_AUTH_EXISTING_ACCOUNT,
                        null
                    )
                }
            }
        )
    }

    // endregion

    // region * Proceed to

    fun onProceedToHaveAccountSupport() {
        // The guard is checked in this outer block. trackScreen then passes onScreenProceed
        // through runUiThread a second time, so the report goes through two runUiThread calls. The
        // guard is not checked again inside the inner block.
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        EventScreen.HAVE_ACCOUNT_SUPPORT
                    )
                }
            }
        )
    }

    fun onProceedToHaveAccountCredentials() {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        EventScreen.HAVE_ACCOUNT_CREDENTIALS
                    )
                }
            }
        )
    }

    /**
     * The caller's list is handed on by reference inside the block. A null list reports
     * BANNED_ACCOUNT with no fields. When the current screen is not valid, the list is never used.
     */
    fun onProceedToBannedAccount(fields: ArrayList<RegistrationFieldItem>?) {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        screen = EventScreen.BANNED_ACCOUNT,
                        fields = fields
                    )
                }
            }
        )
    }

    /**
     * This unguarded form skips isCurrentScreenValid. The VK_MAIL_CREATE proceed is always sent to
     * trackScreen, whatever state the funnel tracker reports.
     */
    fun onProceedToEnterEmail() {
        trackScreen(
            EventScreen.VK_MAIL_CREATE
        )
    }

    /**
     * Unguarded proceed to OAUTH_REGISTRATION_PHONE through trackScreen, so it goes through a
     * single runUiThread call.
     */
    fun onProceedToOAuthPhoneNumber() {
        trackScreen(
            EventScreen.OAUTH_REGISTRATION_PHONE
        )
    }

    fun onProceedToSubProfile() {
        trackScreen(
            EventScreen.PROCEED_AS_WITH_SUBPROFILE
        )
    }

    /**
     * Guarded proceed. If the current screen is not valid when the outer block runs,
     * CONTACTING_SUPPORT is not recorded and trackScreen is never reached.
     */
    fun onProceedToContactingSupport() {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        EventScreen.CONTACTING_SUPPORT
                    )
                }
            }
        )
    }

    /**
     * Guarded proceed to CAPTCHA. Its counterpart onReturnFromCaptcha uses the same guard and adds
     * a filled or not filled field on the way back.
     */
    fun onProceedToCaptcha() {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        EventScreen.CAPTCHA
                    )
                }
            }
        )
    }

    /**
     * Unguarded proceed to REGISTRATION_PHONE. Compare onProceedToVerificationEnterNumber below,
     * which is guarded.
     */
    fun onProceedToPhoneNumber() {
        trackScreen(
            EventScreen.REGISTRATION_PHONE
        )
    }

    fun onProceedToVerificationEnterNumber() {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        EventScreen.VERIFICATION_ENTER_NUMBER
                    )
                }
            }
        )
    }

    fun onProceedToVerificationBusyNumber() {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        EventScreen.VERIFICATION_BUSY_NUMBER
                    )
                }
            }
        )
    }

    /**
     * Unlike the two verification methods above it, this one is unguarded.
     * VERIFICATION_PHONE_VERIFY is sent through trackScreen without checking isCurrentScreenValid.
     */
    fun onProceedToVerificationPhoneVerify() {
        trackScreen(
            EventScreen.VERIFICATION_PHONE_VERIFY
        )
    }

    /**
     * Guarded proceed with the caller's fields attached to REGISTRATION_INFO_ABOUT_YOURSELF. The
     * next methods repeat this shape for the additional-info, password, passport, existing-account
     * and restore screens.
     */
    fun onProceedToProfile(fields: ArrayList<RegistrationFieldItem>?) {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        screen = EventScreen.REGISTRATION_INFO_ABOUT_YOURSELF,
                        fields = fields
                    )
                }
            }
        )
    }

    fun onProceedToProfileAdditional(fields: ArrayList<RegistrationFieldItem>?) {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        screen = EventScreen.REGISTRATION_INFO_ABOUT_YOURSELF_ADD,
                        fields = fields
                    )
                }
            }
        )
    }

    fun onProceedToPassword(fields: ArrayList<RegistrationFieldItem>?) {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        screen = EventScreen.REGISTRATION_PASSWORD,
                        fields = fields
                    )
                }
            }
        )
    }

    fun onProceedToPasswordAdditional(fields: ArrayList<RegistrationFieldItem>?) {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        screen = EventScreen.REGISTRATION_PASSWORD_ADD,
                        fields = fields
                    )
                }
            }
        )
    }

    fun onProceedToPassport(fields: ArrayList<RegistrationFieldItem>?) {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        screen = EventScreen.PASSPORT_RESTORE,
                        fields = fields
                    )
                }
            }
        )
    }

    fun onProceedToExistingAccount(fields: ArrayList<RegistrationFieldItem>?) {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        screen = EventScreen.REGISTRATION_EXISTENT_ACCOUNT,
                        fields = fields
                    )
                }
            }
        )
    }

    fun onProceedToExistingAccountNoPassword(fields: ArrayList<RegistrationFieldItem>?) {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        screen = EventScreen.REGISTRATION_EXISTENT_ACCOUNT_NO_PASSWORD,
                        fields = fields
                    )
                }
            }
        )
    }

    fun onProceedToRestoreAccount(fields: ArrayList<RegistrationFieldItem>?) {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        screen = EventScreen.RESTORE_ACCOUNT,
                        fields = fields
                    )
                }
            }
        )
    }

    /**
     * fields defaults to null, so a bare call records NOWHERE with no fields, provided the current
     * screen is valid.
     */
    fun onProceedToNowhere(fields: ArrayList<RegistrationFieldItem>? = null) {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        screen = EventScreen.NOWHERE,
                        fields = fields
                    )
                }
            }
        )
    }

    /**
     * Guarded proceed to CONSENT_SCREEN. Leaving it is reported by onReturnFromConsentScreen,
     * which uses the same guard.
     */
    fun onProceedToConsentScreen() {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        EventScreen.CONSENT_SCREEN
                    )
                }
            }
        )
    }

    /**
     * Reports leaving REGISTRATION_EMAIL_PASSWORD through onReturnFromDialogWithAction with no
     * listener. onReturnFromRegistrationEmailPassword reports the same screen through
     * onScreenReturn instead, so the two methods produce different tracker calls.
     */
    fun onProceedFromRegistrationEmailPassword() {
        ThreadUtils.runUiThread(block = {
            if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                RegistrationFunnelsTracker.onReturnFromDialogWithAction(
                    screenFrom = EventScreen.REGISTRATION_EMAIL_PASSWORD,
                    eventListener = null
                )
            }
        })
    }

    /**
     * Guarded, with fields defaulting to null. The screen it records is the one the two exit
     * methods above and below name as screenFrom.
     */
    fun onProceedToRegistrationEmailPassword(fields: ArrayList<RegistrationFieldItem>? = null) {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        screen = EventScreen.REGISTRATION_EMAIL_PASSWORD,
                        fields = fields
                    )
                }
            }
        )
    }

    /**
     * Reports LK_PASSWORD unguarded. onProceedFromRegistrationSatPassword and
     * onReturnFromRegistrationSatPassword name the same LK_PASSWORD screen when the user leaves
     * it.
     */
    fun onProceedToRegistrationSatPassword(fields: ArrayList<RegistrationFieldItem>? = null) {
        trackScreen(
            screen = EventScreen.LK_PASSWORD,
            fields = fields
        )
    }

    /**
     * Unguarded proceed. Its exits, onProceedFromPartialExpandEnterPassword and
     * onReturnFromPartialExpandEnterPassword, are both guarded.
     */
    fun onProceedToPartialExpandEnterPassword() {
        trackScreen(
            EventScreen.PARTIAL_EXPAND_ENTER_PASSWORD
        )
    }

    /**
     * Guarded proceed to PARTIAL_SILENT_EXPAND_PASSWORD. It is paired with the guarded from and
     * return methods further down.
     */
    fun onProceedToPartialSilentExpandPassword() {
        ThreadUtils.runUiThread(
            block = {
                if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                    trackScreen(
                        EventScreen.PARTIAL_SILENT_EXPAND_PASSWORD
                    )
                }
            }
        )
    }

    fun onProceedToMigration() {
        trackScreen(
            EventScreen.SILENT_AUTH_MIGRATION
        )
    }

    fun onProceedToStartWithPhone() {
        trackScreen(
            EventScreen.START_WITH_PHONE
        )
    }

    /**
     * Starts a fresh funnel. Both trackers are reset synchronously on the caller's thread. The
     * START report is handed to runUiThread afterwards, so it always follows the resets.
     */
    fun onStartWithLanding() {
        RegistrationFunnelsTracker.reset()
        RegistrationElementsTracker.reset()
        trackScreen(
            EventScreen.START
        )
    }

    /**
     * Resets both trackers, then proceeds to START_PROCEED_AS with exactly one field. For example,
     * accountsCount 3 becomes ACCOUNTS_CNT "3" through Int.toString. Negative counts pass through
     * the same way, for example "-1".
     */
    fun onStartWithProceedAs(accountsCount: Int) {
        RegistrationFunnelsTracker.reset()
        RegistrationElementsTracker.reset()
        val field = buildFieldItem(RegistrationFieldItem.Name.ACCOUNTS_CNT, accountsCount.toString())
        trackScreen(
            screen = EventScreen.START_PROCEED_AS,
            fields = arrayListOf(field)
        )
    }

    fun onProceedToLoginConfirmation() {
        trackScreen(
            EventScreen.VKID_USER_CONFIRMATION
        )
    }

    fun onProceedToAuthPassword() {
        trackScreen(
            EventScreen.AUTH_PASSWORD
        )
    }

    /**
     * Records a country change as an event, not a screen. The country id is stored under
     * SELECT_COUNTRY_NAME. It runs on the caller's thread with no guard.
     */
    fun onProceedOtherCountryCode(countryId: String) {
        val field = buildFieldItem(RegistrationFieldItem.Name.SELECT_COUNTRY_NAME, countryId)
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.PROCEED_OTHER_COUNTRY_CODE, arrayListOf(field))
    }

    /**
     * The only method that passes isLoading = true to trackScreen. All other screens keep the
     * default false.
     */
    fun onProceedToAuthStartLoading() {
        trackScreen(screen = EventScreen.AUTH_START_LOADING, isLoading = true)
    }

    /**
     * Guarded exit from the PARTIAL_EXPAND_ENTER_PASSWORD dialog through
     * onReturnFromDialogWithAction with a null listener. The return-style exit is
     * onReturnFromPartialExpandEnterPassword.
     */
    fun onProceedFromPartialExpandEnterPassword() {
        ThreadUtils.runUiThread(block = {
            if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                RegistrationFunnelsTracker.onReturnFromDialogWithAction(
                    screenFrom = EventScreen.PARTIAL_EXPAND_ENTER_PASSWORD,
                    eventListener = null
                )
            }
        })
    }

    /**
     * Same guarded dialog exit as above, naming PARTIAL_SILENT_EXPAND_PASSWORD as the screen being
     * left.
     */
    fun onProceedFromPartialSilentExpandPassword() {
        ThreadUtils.runUiThread(block = {
            if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                RegistrationFunnelsTracker.onReturnFromDialogWithAction(
                    screenFrom = EventScreen.PARTIAL_SILENT_EXPAND_PASSWORD,
                    eventListener = null
                )
            }
        })
    }

    /**
     * Guarded dialog exit naming LK_PASSWORD, the screen that onProceedToRegistrationSatPassword
     * records.
     */
    fun onProceedFromRegistrationSatPassword() {
        ThreadUtils.runUiThread(block = {
            if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                RegistrationFunnelsTracker.onReturnFromDialogWithAction(
                    screenFrom = EventScreen.LK_PASSWORD,
                    eventListener = null
                )
            }
        })
    }

    // endregion

    // region * Return from

    fun onReturnFromRegistrationSatPassword() {
        // Guarded return from LK_PASSWORD with screenTo null, so only the source screen is given
        // to onScreenReturn.
        ThreadUtils.runUiThread(block = {
            if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                RegistrationFunnelsTracker.onScreenReturn(
                    screenFrom = EventScreen.LK_PASSWORD,
                    screenTo = null
                )
            }
        })
    }

    /**
     * The only return in this region with an explicit target. It leaves VERIFICATION_BUSY_NUMBER
     * for NOWHERE_DIALOG instead of passing null.
     */
    fun onReturnFromVerificationBusyNumber() {
        ThreadUtils.runUiThread(block = {
            if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                RegistrationFunnelsTracker.onScreenReturn(
                    screenFrom = EventScreen.VERIFICATION_BUSY_NUMBER,
                    screenTo = EventScreen.NOWHERE_DIALOG
                )
            }
        })
    }

    /**
     * Guarded return from REGISTRATION_EMAIL_PASSWORD with no target screen and no fields.
     */
    fun onReturnFromRegistrationEmailPassword() {
        ThreadUtils.runUiThread(block = {
            if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                RegistrationFunnelsTracker.onScreenReturn(
                    screenFrom = EventScreen.REGISTRATION_EMAIL_PASSWORD,
                    screenTo = null
                )
            }
        })
    }

    /**
     * Guarded return from PARTIAL_EXPAND_ENTER_PASSWORD with no target screen.
     */
    fun onReturnFromPartialExpandEnterPassword() {
        ThreadUtils.runUiThread(block = {
            if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                RegistrationFunnelsTracker.onScreenReturn(
                    screenFrom = EventScreen.PARTIAL_EXPAND_ENTER_PASSWORD,
                    screenTo = null
                )
            }
        })
    }

    /**
     * Guarded return from PARTIAL_SILENT_EXPAND_PASSWORD with no target screen.
     */
    fun onReturnFromPartialSilentExpandPassword() {
        ThreadUtils.runUiThread(block = {
            if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                RegistrationFunnelsTracker.onScreenReturn(
                    screenFrom = EventScreen.PARTIAL_SILENT_EXPAND_PASSWORD,
                    screenTo = null
                )
            }
        })
    }

    /**
     * Guarded return from CONSENT_SCREEN with no target screen.
     */
    fun onReturnFromConsentScreen() {
        ThreadUtils.runUiThread(block = {
            if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                RegistrationFunnelsTracker.onScreenReturn(
                    screenFrom = EventScreen.CONSENT_SCREEN,
                    screenTo = null
                )
            }
        })
    }

    /**
     * isFilled is captured by the block and used only if the current screen is valid when the
     * block runs.
     */
    fun onReturnFromCaptcha(isFilled: Boolean) {
        ThreadUtils.runUiThread(block = {
            if (RegistrationFunnelsTracker.isCurrentScreenValid()) {
                // The CAPTCHA tracking element is paired with a CaptchaFilledProvider for
                // isFilled. collectInfo turns that one-pair list into the fields attached to the
                // return. Because this happens inside the guard, nothing is built when the screen
                // is not valid.
                val captchaInfo = listOf(
                    TrackingElement.Registration.CAPTCHA to CaptchaFilledProvider(isFilled)
                ).collectInfo()
                RegistrationFunnelsTracker.onScreenReturn(
                    screenFrom = EventScreen.CAPTCHA,
                    screenTo = null,
                    fields = captchaInfo
                )
            }
        })
    }

    // endregion

    fun onIncorrectPhone(fields: ArrayList<RegistrationFieldItem>?) {
        // Overload for callers that already hold a field list. The list, or null, goes to the
        // INCORRECT_PHONE_NUMBER event unchanged, with no guard and no runUiThread.
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.INCORRECT_PHONE_NUMBER, fields)
    }

    /**
     * Overload that builds two fields in a fixed order: country id under SELECT_COUNTRY_NAME
     * first, then the raw phone string under PHONE_NUMBER. The event type is the same as the list
     * overload.
     */
    fun onIncorrectPhone(countryId: String, phone: String) {
        val field1 = buildFieldItem(RegistrationFieldItem.Name.SELECT_COUNTRY_NAME, countryId)
        val field2 = buildFieldItem(RegistrationFieldItem.Name.PHONE_NUMBER, phone)
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.INCORRECT_PHONE_NUMBER, arrayListOf(field1, field2))
    }

    fun onSmsCodeDetected() {
        // The events in this stretch carry no fields and go to RegistrationFunnelsTracker.event
        // directly on the caller's thread.
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.SMS_CODE_DETECTED)
    }

    fun onIncorrectName() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.INCORRECT_NAME)
    }

    fun onSexDetected() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.SEX_DETECTED)
    }

    /**
     * The VKC migration screens use plain trackScreen, unguarded. The enum constant's name is used
     * exactly as the scheme spells it.
     */
    fun vkcMigrationNewUserScreen() {
        trackScreen(screen = EventScreen.VKC_ACCOINT_MANY_CHOICES)
    }

    fun vkcMigrationPasswordScreen() {
        trackScreen(screen = EventScreen.VKC_ACCOUNT_LINK_PASSWORD)
    }

    fun vkcMigrationAlreadyLinked() {
        trackScreen(screen = EventScreen.VKC_ACCOUNT_ALREADY_LINKED)
    }

    fun vkcMigrationPhoneLinkedError() {
        // The linked-number error is an event, not a screen. Nothing here attaches fields to it.
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.ERROR_NUMBER_LINKED)
    }

    /**
     * Proceeds through the substitute call to VKC_ACCOUNT_NOT_FOUND with one IS_NET_ERROR field
     * whose value is the string "1". The call is made directly, with no runUiThread and no guard.
     */
    fun vkcMigrationNetworkError() {
        val list = arrayListOf<RegistrationFieldItem>()
        val field1 = buildFieldItem(RegistrationFieldItem.Name.IS_NET_ERROR, "1")
        list.add(field1)
        RegistrationFunnelsTracker.onScreenProceedWithSubstitute(screenFrom = null, screenTo = EventScreen.VKC_ACCOUNT_NOT_FOUND, list)
    }

    /**
     * Also targets VKC_ACCOUNT_NOT_FOUND. When isOldPhone is false the field list is null, not
     * empty, so no field is sent.
     */
    fun vkcMigrationNoAccounts(isOldPhone: Boolean) {
        val list = if (isOldPhone) {
            // Built only on the true branch, so toAnalyticsBoolean is only ever called with true
            // here. The list holds that single IS_OLD_SERVICE_NUMBER field.
            val field = buildFieldItem(
                RegistrationFieldItem.Name.IS_OLD_SERVICE_NUMBER,
                isOldPhone.toAnalyticsBoolean()
            )
            arrayListOf(field)
        } else {
            null
        }
        RegistrationFunnelsTracker.onScreenProceedWithSubstitute(screenFrom = null, screenTo = EventScreen.VKC_ACCOUNT_NOT_FOUND, list)
    }

    /**
     * Each count becomes a field only when it is non-zero, and the order is always ok-count then
     * silent-count. For example, silent 2 and ok 0 give one field, ACCOUNT_FOUND_SEAMLESSLY "2".
     * Both zero give an empty list, not null.
     */
    fun vkcMigrationAccountsFound(silentAccountsCount: Int, okAccountsCount: Int) {
        val list = arrayListOf<RegistrationFieldItem>()
        if (okAccountsCount != 0) {
            val field = buildFieldItem(RegistrationFieldItem.Name.ACCOUNT_FOUND_BY_NUMBER, okAccountsCount.toString())
            list.add(field)
        }
        if (silentAccountsCount != 0) {
            val field = buildFieldItem(RegistrationFieldItem.Name.ACCOUNT_FOUND_SEAMLESSLY, silentAccountsCount.toString())
            list.add(field)
        }
        RegistrationFunnelsTracker.onScreenProceedWithSubstitute(screenFrom = null, screenTo = EventScreen.VKC_ACCOUNT_FOUND, list)
    }

    /**
     * Same target screen as vkcMigrationAccountsFound, but null fields. It is a direct substitute
     * call with no runUiThread.
     */
    fun vkcMigrationScreenWithContent() {
        RegistrationFunnelsTracker.onScreenProceedWithSubstitute(screenFrom = null, screenTo = EventScreen.VKC_ACCOUNT_FOUND, null)
    }

    fun onVkcMigrationLoading() {
        trackScreen(
            screen = EventScreen.VKC_ACCOUNT_LINK_LOADING
        )
    }

    fun vkcMigrationTokenError() {
        trackScreen(screen = EventScreen.VKC_ACCOUNT_LINK_TOKEN_ERROR)
    }

    /**
     * Opens ENTRY_ASK_CONFIRM with authId stored under AUTH_CODE_ID, built here directly rather
     * than through buildFieldList.
     */
    fun onMvkAuthOpened(authId: String) {
        val field = buildFieldItem(RegistrationFieldItem.Name.AUTH_CODE_ID, authId)
        trackScreen(screen = EventScreen.ENTRY_ASK_CONFIRM, fields = arrayListOf(field))
    }

    /**
     * currentScreen is used twice: as the from screen of the proceed, and to choose the field key.
     * For example, QR_CODE_ASK_CONFIRM gives QR_CODE_ID, while null or ENTRY_ASK_CONFIRM gives
     * AUTH_CODE_ID.
     */
    fun onMvkAuthSuccess(authId: String, currentScreen: EventScreen? = null) {
        trackScreen(
            screen = EventScreen.ALERT_AUTH_SUCCESS,
            from = currentScreen,
            fields = buildFieldList(authId, currentScreen)
        )
    }

    // QR and Link auth
    fun onModalAuthFlowStart(authId: String) {
        // Passing null to buildFieldList means the link-open event always stores authId under
        // AUTH_CODE_ID.
        RegistrationFunnelsTracker.event(
            TypeRegistrationItem.EventType.ENTRY_LINK_OPEN,
            buildFieldList(authId, null)
        )
    }

    /**
     * Call method when user tap auth button
     */
    fun onAllowModalAuth(authId: String, eventScreen: EventScreen) {
        // Only two screens map to an event. QR_CODE_ASK_CONFIRM sends ENTRY_BY_QR_CODE_CONFIRM_TAP
        // with a QR_CODE_ID field, and ENTRY_ASK_CONFIRM sends ENTRY_CONFIRM_TAP with an
        // AUTH_CODE_ID field. Any other screen records nothing.
        when (eventScreen) {
            EventScreen.QR_CODE_ASK_CONFIRM -> {
                RegistrationFunnelsTracker.event(
                    TypeRegistrationItem.EventType.ENTRY_BY_QR_CODE_CONFIRM_TAP,
                    buildFieldList(authId, eventScreen)
                )
            }
            EventScreen.ENTRY_ASK_CONFIRM -> {
                RegistrationFunnelsTracker.event(
                    TypeRegistrationItem.EventType.ENTRY_CONFIRM_TAP,
                    buildFieldList(authId, eventScreen)
                )
            }
            else -> {
                // pass
            }
        }
    }

    /**
     * Opening is a proceed to the given screen. The field key follows that screen, so QR_CODE_MAP
     * stores authId under QR_CODE_ID and other screens use AUTH_CODE_ID.
     */
    fun onModalMapOpened(eventScreen: EventScreen, authId: String) {
        trackScreen(
            screen = eventScreen,
            fields = buildFieldList(authId, eventScreen)
        )
    }

    /**
     * The matching close is a direct onScreenReturn from the same screen with no target, not
     * through runUiThread. It builds the same field key as onModalMapOpened, so a paired open and
     * close carry matching fields.
     */
    fun onModalMapClosed(eventScreen: EventScreen, authId: String) {
        RegistrationFunnelsTracker.onScreenReturn(
            screenFrom = eventScreen,
            screenTo = null,
            fields = buildFieldList(authId, eventScreen)
        )
    }

    /**
     * Call method when user receive auth impossible
     */
    fun onAuthCodeIrrelevant(authId: String) {
        // Refresh-error event with authId under AUTH_CODE_ID, because buildFieldList gets null as
        // the screen.
        RegistrationFunnelsTracker.event(
            TypeRegistrationItem.EventType.ALERT_REFRESH_ERROR,
            buildFieldList(authId, null)
        )
    }

    /**
     * Same shape as onAuthCodeIrrelevant with the ALERT_UNSAFE_AUTH_ERROR event: one AUTH_CODE_ID
     * field.
     */
    fun onUnsafeAuthError(authId: String) {
        RegistrationFunnelsTracker.event(
            TypeRegistrationItem.EventType.ALERT_UNSAFE_AUTH_ERROR,
            buildFieldList(authId, null)
        )
    }

    /**
     * Builds its three fields by hand rather than through buildFieldList, in this order: source,
     * QR_CODE_ID, APP_ID.
     */
    fun onQrScreenOpened(authId: String, appId: Int?, isExternal: Boolean) {
        // isExternal picks one of two fixed source labels. true gives "external_camera", false
        // gives "internal_camera".
        val source = when {
            isExternal -> "external_camera"
            else -> "internal_camera"
        }
        val fields = arrayListOf<RegistrationFieldItem>().apply {
            add(buildFieldItem(RegistrationFieldItem.Name.QR_CODE_SOURCE, source))
            add(buildFieldItem(RegistrationFieldItem.Name.QR_CODE_ID, authId))
            // appId is nullable. Kotlin's toString on a null Int? yields the text "null", so that
            // is the value sent when appId is absent.
            add(buildFieldItem(RegistrationFieldItem.Name.APP_ID, appId.toString()))
        }
        trackScreen(
            screen = EventScreen.QR_CODE_ASK_CONFIRM,
            fields = fields
        )
    }

    /**
     * Same pattern as onMvkAuthSuccess. The network-error alert records currentScreen as its
     * source, and the field key depends on that screen.
     */
    fun onQrNetworkProblem(authId: String, currentScreen: EventScreen? = null) {
        trackScreen(
            screen = EventScreen.ALERT_AUTH_NETWORK_ERROR,
            from = currentScreen,
            fields = buildFieldList(authId, currentScreen)
        )
    }

    /**
     * Unknown-error alert with the same from-screen and field-key rules as onQrNetworkProblem.
     */
    fun onQrUnknownError(authId: String, currentScreen: EventScreen? = null) {
        trackScreen(
            screen = EventScreen.ALERT_AUTH_UNKNOWN_ERROR,
            from = currentScreen,
            fields = buildFieldList(authId, currentScreen)
        )
    }

    /**
     * Flood-control alert. A null currentScreen gives no from screen and an AUTH_CODE_ID field.
     */
    fun onQrSimilarRequest(authId: String, currentScreen: EventScreen? = null) {
        trackScreen(
            screen = EventScreen.ALERT_AUTH_FLOOD_CONTROL_ERROR,
            from = currentScreen,
            fields = buildFieldList(authId, currentScreen)
        )
    }

    fun onAnotherWayAuthClicked() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.CHOOSE_ANOTHER_WAY)
    }

    /**
     * The one-tap button methods from here on each send a single fieldless event, split by shown
     * or clicked and by user found or empty.
     */
    fun onFastLoginButtonShow() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.ONE_TAP_START_BUTTON_SHOW)
    }

    fun onFastLoginButtonClicked() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.ONE_TAP_START_BUTTON_CLICK)
    }

    fun onFastLoginButtonUserFound() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.ONE_TAP_USER_BUTTON_SHOW)
    }

    fun onFastLoginButtonUserFoundClicked() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.ONE_TAP_USER_BUTTON_CLICK)
    }

    fun onFastLoginButtonUserNotFound() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.ONE_TAP_EMPTY_BUTTON_SHOW)
    }

    fun onFastLoginButtonUserNotFoundClicked() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.ONE_TAP_EMPTY_BUTTON_CLICK)
    }

    fun onAuthStart() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.AUTH_START)
    }

    fun onAuthSubApp() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.AUTH_SUBAPP)
    }

    fun onAuthSubAppSuccess() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.AUTH_SUBAPP_SUCCESS)
    }

    fun onInvalidPassword() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.INCORRECT_PASSWORD)
    }

    /**
     * Passes whatever event type the caller supplies straight to the tracker, with no fields and
     * no mapping.
     */
    fun onAuthFullyCompleted(event: TypeRegistrationItem.EventType) {
        RegistrationFunnelsTracker.event(event)
    }

    /**
     * The fieldless events from here on all follow the same direct pattern, with no guard and no
     * runUiThread.
     */
    fun onCommonServerError() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.COMMON_SERVER_ERROR)
    }

    fun onVerificationSendAnotherWayTap() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.VERIFY_BY_ANOTHER_WAY_TAP)
    }

    fun onVerificationSendAgainTap() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.VERIFY_AGAIN_TAP)
    }

    fun onVerificationSmsAlreadySent() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.ALERT_SMS_ALREADY_SEND)
    }

    fun onVerificationIncorrectCode() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.ALERT_VERIFICATION_CODE_ERROR)
    }

    fun onVerificationSuccess() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.PHONE_SUCCESS_VERIFICATION)
    }

    fun onVerificationContinueTap() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.CONTINUE_VERIFICATION_TAP)
    }

    fun onRegistrationStart() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.REGISTRATION_START)
    }

    fun onSilentAuthObtainAccountsError() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.SILENT_AUTH_INFO_OBTAIN_ERROR)
    }

    fun onUseAuthDataFromAccountManager() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.TOKEN_RELOAD_FROM_AM)
    }

    fun onAccessTokenProvided() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.ACCESS_TOKEN_PROVIDED)
    }

    fun onOpenAccount() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.OPEN_ACCOUNT)
    }

    fun onIncorrectCaptcha() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.INCORRECT_CAPTCHA)
    }

    fun onExistingPhoneNumber() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.EXISTING_PHONE_NUMBER)
    }

    fun onAvailableAuthWithoutPassword() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.AVAILABLE_AUTH_WITHOUT_PASSWORD)
    }

    fun onSelectAuthByPassword() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.SELECT_AUTH_BY_PASSWORD)
    }

    fun onSelectAuthByPhone() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.SELECT_AUTH_BY_PHONE)
    }

    fun onSelectCountry() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.SELECT_COUNTRY)
    }

    /**
     * Country selection done carries the country id under SELECT_COUNTRY_NAME, the same key used
     * by onProceedOtherCountryCode and the two-argument onIncorrectPhone.
     */
    fun onSelectCountryDone(countryId: String) {
        RegistrationFunnelsTracker.event(
            TypeRegistrationItem.EventType.SELECT_COUNTRY_DONE,
            arrayListOf(buildFieldItem(RegistrationFieldItem.Name.SELECT_COUNTRY_NAME, countryId))
        )
    }

    fun onInputPhone() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.INPUT_PHONE)
    }

    fun onInputEmail() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.INPUT_EMAIL)
    }

    fun onInputCodeInteraction() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.INPUT_CODE_INTERACTION)
    }

    fun onInputNumberInteraction() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.INPUT_NUMBER_INTERACTION)
    }

    fun onResendSmsFailed() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.RESEND_SMS_CODE_FAILED)
    }

    fun onSendSmsFailed() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.SEND_SMS_CODE_FAILED)
    }

    fun onMailAuthError() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.ERROR_VK_MAIL_LOGIN)
    }

    fun onMailCreated() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.VK_MAIL_CREATED)
    }

    fun onMailCreateError() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.ERROR_VK_MAIL_CREATED)
    }

    fun onMailSuggestSelected() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.VK_MAIL_SELECTED)
    }

    /**
     * Reports a screen failure with the fixed SCREEN_LOADING_FAILED event and no fields.
     * eventScreen defaults to null, so a bare call names no source screen.
     */
    fun onScreenLoadingError(eventScreen: EventScreen? = null) {
        RegistrationFunnelsTracker.onScreenFail(
            screenFrom = eventScreen,
            fields = null,
            failEvent = TypeRegistrationItem.EventType.SCREEN_LOADING_FAILED
        )
    }

    fun onCaptchaSolved() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.CAPTCHA_SUCCESS)
    }

    fun onRegistrationEmailNotFound() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.REGISTRATION_EMAIL_NOT_FOUND)
    }

    fun onEmailRegistrationDenied() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.EMAIL_REG_DENIED)
    }

    fun onEmailRegistrationAllowed() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.EMAIL_REG_ALLOWED)
    }

    fun onSocialGraphLoginImportConfirmation() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.SHOW_IMPORT_CONTACTS_CONFIRMATION_MODAL)
    }

    /**
     * Proceeds to REGISTRATION_IMPORT_CONTACTS through trackScreen. Only the confirmation modal
     * itself, in the method above, is an event.
     */
    fun onSocialGraphLoginProceed() {
        trackScreen(screen = EventScreen.REGISTRATION_IMPORT_CONTACTS)
    }

    /**
     * The skip names the same REGISTRATION_IMPORT_CONTACTS screen as its target through
     * onScreenSkip, with no source screen. It is called directly, not through runUiThread.
     */
    fun onSocialGraphLoginSkip() {
        RegistrationFunnelsTracker.onScreenSkip(screenFrom = null, screenTo = EventScreen.REGISTRATION_IMPORT_CONTACTS)
    }

    fun onEduAuthCompleted() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.AUTH_SUBPROFILE)
    }

    fun onCreateEduAccountClick() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.CREATE_SUBPROFILE_CLICK)
    }

    fun onNoUserAccountTap() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.NO_USER_ACCOUNT_TAP)
    }

    fun onUnifiedAccountAllServices() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.UNIFIED_ACCOUNT_ALL_SERVICES)
    }

    fun onPartialExpandSuccess() {
        RegistrationFunnelsTracker.event(TypeRegistrationItem.EventType.PARTIAL_EXPAND_SUCCESS)
    }

    // region * Private methods

    private fun buildFieldItem(name: RegistrationFieldItem.Name, value: String) = RegistrationFieldItem(name, "", "", value)

    /**
     * Always returns a new list holding exactly one field with authIdString as its value. The key
     * is QR_CODE_ID for QR_CODE_ASK_CONFIRM and QR_CODE_MAP, and AUTH_CODE_ID for every other
     * screen and for null.
     */
    private fun buildFieldList(authIdString: String, from: EventScreen?): ArrayList<RegistrationFieldItem> {
        val nameIdField = when (from) { // Select register field for flow
            EventScreen.QR_CODE_ASK_CONFIRM -> RegistrationFieldItem.Name.QR_CODE_ID
            EventScreen.QR_CODE_MAP -> RegistrationFieldItem.Name.QR_CODE_ID
            else -> RegistrationFieldItem.Name.AUTH_CODE_ID
        }
        val list = arrayListOf<RegistrationFieldItem>()
        val field = buildFieldItem(nameIdField, authIdString)
        list.add(field)
        return list
    }

    /**
     * The single path for proceed reports. It checks no validity itself, and hands onScreenProceed
     * to runUiThread with from null and isLoading false unless the caller overrides them.
     */
    private fun trackScreen(
        screen: EventScreen,
        fields: ArrayList<RegistrationFieldItem>? = null,
        from: EventScreen? = null,
        isLoading: Boolean = false
    ) {
        ThreadUtils.runUiThread(block = {
            RegistrationFunnelsTracker.onScreenProceed(screenFrom = from, screenTo = screen, fields = fields, isLoading = isLoading)
        })
    }

    // endregion
}
