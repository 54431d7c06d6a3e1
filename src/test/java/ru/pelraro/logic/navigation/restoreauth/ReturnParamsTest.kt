/*
 * Saves LoginParams with SharedPrefsReturnParamsStore, carries them as a Bundle extra under
 * ReturnParams.EXTRA_RESTORE_PARAMS, and reads them back with ReturnParams.fromIntent. The resolve
 * helpers turn the params into strings: the name, the restore flag and the accounts flag. An
 * intent without the extra resolves its name to "none". The params then fill the options bundle
 * for the login screen with the login and the mail service.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceResources

/**
 * An unfinished sign-in kept for the restore reminder: it comes back from the store, rides in the
 * reminder's intent, and opens the login screen on the same login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReturnParamsTest {

    @Test
    fun keptSignInComesBackThroughStoreAndIntent() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        val store = SharedPrefsReturnParamsStore(preferences)
        // The saved login uses type DEFAULT, which comes back as the name "login_default".
        store.save(LoginParams("user@mail.example", EmailServiceResources.MailServiceResources.MAILRU,
            Authenticator.Type.DEFAULT, true))

        // The !! makes a store that lost the saved params fail here. toBundle gives the form that
        // travels in the intent.
        val intent = Intent().putExtra(ReturnParams.EXTRA_RESTORE_PARAMS, store.getParams()!!.toBundle())
        val params = ReturnParams.fromIntent(intent)
        assertEquals("login_default", ReturnParams.resolveName(params))
        assertEquals("true", ReturnParams.resolveIsRestore(params))
        assertEquals("true", ReturnParams.resolveHasAccounts(params))
        assertEquals("none", ReturnParams.resolveName(ReturnParams.fromIntent(Intent())))

        // appendParamsToStartLoginActivity writes into the given bundle: the login under
        // "add_account_login" and the service under "EMAIL_SERVICE_TYPE".
        val options = Bundle().also { params!!.appendParamsToStartLoginActivity(it) }
        assertEquals("user@mail.example", options.getString("add_account_login"))
        assertEquals(EmailServiceResources.MailServiceResources.MAILRU.service, options.getString("EMAIL_SERVICE_TYPE"))
    }
}
