/*
 * Shows the current account's login and full name inside a two-child ViewSwitcher. New text is
 * written into the hidden child and then shown, so each change plays the configured in and out
 * animations. A detail equal to the current one does nothing.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher

import com.my.mail.R

class LeelooAccountDetailsSwitcher : ViewSwitcher {
    private var currentDetail: AccountDetail? = null
    fun setAccountDetails(login: String, fullName: String) {
        val detail = AccountDetail(login, fullName)
        if (currentDetail != detail) {
            currentDetail = detail
            getNextView()?.apply {
                val name: TextView? = findViewById(R.id.current_account_name)
                val accountLogin: TextView? = findViewById(R.id.current_account_login)
                accountLogin?.text = login
                name?.text = fullName
                // The name line is hidden when the full name is empty, leaving only the login.
                name?.visibility = if (fullName.isEmpty()) View.GONE else View.VISIBLE
            }
            showNext()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
