package ru.pelraro.logic.navigation.restoreauth

import android.content.Intent
import android.os.Bundle
import java.io.Serializable

/**
 * What a sign-in that was left unfinished needs to start again: the restore reminder keeps it
 * (ReturnParamsStore) and hands it back to the app in the "proxy_auth_restore_params" extra, a
 * bundle that the sign-in screens pass on. [name] says which sign-in it was (the restore type of
 * the analytics), [hasAccounts] whether an account was signed in already.
 */
abstract class ReturnParams : Serializable {

    abstract val name: String

    abstract val hasAccounts: Boolean

    /**
     * Puts into the options of the account adding what the sign-in screen needs to open on this
     * sign-in again.
     */
    abstract fun appendParamsToStartLoginActivity(bundle: Bundle)

    /** The extra's bundle that carries these params. */
    fun toBundle(): Bundle = Bundle().apply { putSerializable(KEY_PARAMS, this@ReturnParams) }

    companion object {
        private const val serialVersionUID = 1L

        const val EXTRA_RESTORE_PARAMS = "proxy_auth_restore_params"
        private const val KEY_PARAMS = "return_params"
        private const val NONE = "none"

        /** The params the intent carries, or null when it starts no restore. */
        @JvmStatic
        fun fromIntent(intent: Intent?): ReturnParams? =
            intent?.getBundleExtra(EXTRA_RESTORE_PARAMS)?.getSerializable(KEY_PARAMS) as? ReturnParams

        /** The restore type of the analytics: the sign-in's name, "none" without params. */
        @JvmStatic
        fun resolveName(params: ReturnParams?): String = params?.name ?: NONE

        /** Whether the screen was opened by a restore reminder, as the analytics write it. */
        @JvmStatic
        fun resolveIsRestore(params: ReturnParams?): String = (params != null).toString()

        /** Whether an account was signed in when the sign-in was left, as the analytics write it. */
        @JvmStatic
        fun resolveHasAccounts(params: ReturnParams?): String = params?.hasAccounts?.toString() ?: NONE
    }
}
