package ru.pelraro.setup

import android.accounts.Account
import android.content.Context
import android.os.Handler
import ru.pelraro.auth.AccountManagerListener
import ru.pelraro.search.portalwidget.PortalWidget

/**
 * Refreshes the portal widget whenever an account's stored unread count changes.
 */
class UnreadCountChangedListener(
    private val context: Context,
    handler: Handler
) : AccountManagerListener(handler) {

    override fun onUserDataChanged(account: Account, key: String?, value: String?) {
        PortalWidget.update(context)
    }
}
