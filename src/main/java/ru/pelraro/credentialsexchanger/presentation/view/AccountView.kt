/*
 * Inflates one row layout into this horizontal LinearLayout and finds its child views once in
 * init. In bind it fills them from an Account and, by the account's authError, chooses which tap
 * goes to which AccountCallback method.
 */
package ru.pelraro.credentialsexchanger.presentation.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.data.entity.Account
import ru.pelraro.credentialsexchanger.data.entity.AuthError
import ru.pelraro.credentialsexchanger.data.network.ImageLoader

/**
 * One mail account on the choice screen: avatar, name and login. A blocked account leads to its
 * restore page, an account with two-factor sign-in to its settings; any other account is picked
 * with a tap.
 */
class AccountView(context: Context) : LinearLayout(context) {

    private val avatar: ImageView
    private val name: TextView
    private val login: TextView
    private val state: TextView
    private val settings: ImageView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.credentials_exchanger_account_view, this, true)
        avatar = findViewById(R.id.credentials_exchanger_account_avatar)
        name = findViewById(R.id.credentials_exchanger_account_name)
        login = findViewById(R.id.credentials_exchanger_account_login)
        state = findViewById(R.id.credentials_exchanger_account_state)
        settings = findViewById(R.id.credentials_exchanger_account_settings)
    }

    fun bind(account: Account, callback: AccountCallback) {
        // Without a name, the first and last names are joined and trimmed, so firstName "Anna"
        // with an empty lastName shows "Anna" with no trailing space.
        name.text = account.name.ifEmpty { "${account.firstName} ${account.lastName}".trim() }
        login.text = account.login
        if (account.image.isNotEmpty()) {
            // load is resolved with ImageLoader as the receiver scope.
            with(ImageLoader) { avatar.load(account.image) }
        }
        when (account.authError) {
            AuthError.BLOCKED -> {
                showState(R.string.credentials_exchanger_account_blocked)
                // Tapping the whole row sends the account's failUrl to onUnblockClicked instead of
                // picking the account.
                setOnClickListener { callback.onUnblockClicked(account.failUrl) }
            }
            AuthError.TWO_FA -> {
                showState(R.string.credentials_exchanger_account_two_fa)
                settings.visibility = View.VISIBLE
                settings.setOnClickListener { callback.onSettingsClicked() }
                // Removes any row listener, so only the settings icon reacts and a two-factor
                // account cannot be picked from this row.
                setOnClickListener(null)
            }
            else -> {
                // An authorized account is marked as signed in but can still be picked like any
                // other.
                if (account.isAuthorized) {
                    showState(R.string.credentials_exchanger_account_signed_in)
                }
                setOnClickListener { callback.onAccountClicked(account) }
            }
        }
    }

    /**
     * Sets the row's status line from a string resource and makes it visible; bind calls it for
     * blocked, two-factor and signed-in accounts.
     */
    private fun showState(textRes: Int) {
        state.setText(textRes)
        state.visibility = View.VISIBLE
    }

    interface AccountCallback {
        fun onAccountClicked(mailAccount: Account)
        fun onSettingsClicked()
        fun onUnblockClicked(url: String)
    }
}
