/*
 * Hosts the smart sort settings screen and acts as its snackbar host. Each SnackbarUpdater call is
 * forwarded to a delegate built in onCreate over the layout's coordinator view, so none of these
 * calls may run before onCreate has assigned it.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.my.mail.R

import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl

class SmartSortActivity : BaseMailActivity(), SnackbarUpdater {

    private lateinit var snackbarUpdater: SnackbarUpdater

    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        snackbarUpdater.replaceSnackbar(oldState, newState)
    }

    /**
     * Reports true whatever the delegate does with the request.
     */
    override fun addSnackbar(params: SnackbarParams): Boolean {
        snackbarUpdater.addSnackbar(params)
        return true
    }

    override fun removeSnackbar(params: SnackbarParams) {
        snackbarUpdater.removeSnackbar(params)
    }

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)

        setContentView(R.layout.smart_sort_activity)

        snackbarUpdater = MailSnackbarUpdaterImpl(findViewById<ViewGroup>(R.id.coordinator_layout),
                LayoutInflater.from(this), this)

        // Runs only on a fresh start; after recreation the restored fragment is kept and no second
        // one is added on top.
        if (saveInstanceState == null) {
            replaceFragment(R.id.fragment_container, SmartSortFragment.newInstance())
        }
    }
}
