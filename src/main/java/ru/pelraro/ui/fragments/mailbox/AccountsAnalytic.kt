package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.pelraro.analytics.MailAppDependencies

/**
 * Reports taps on an account of the accounts drawer, with the drawer's state at the tap.
 */
class AccountsAnalytic(private val context: Context) {

    /**
     * bottomSheetState is a BottomSheetBehavior state; the drawer is either expanded or collapsed
     * when an account can be tapped, any other state is reported by its number.
     */
    fun onAccountClick(bottomSheetState: Int) {
        val accountState = when (bottomSheetState) {
            BottomSheetBehavior.STATE_EXPANDED -> "expanded"
            BottomSheetBehavior.STATE_COLLAPSED -> "collapsed"
            else -> bottomSheetState.toString()
        }
        MailAppDependencies.analytics(context).onAccountDrawerAvatarClick(accountState)
    }
}
