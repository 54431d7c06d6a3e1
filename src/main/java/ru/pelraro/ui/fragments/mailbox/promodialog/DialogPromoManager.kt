/*
 * Declares the promo contract: a screen exposes its context, fragment manager, merchant id, a show
 * check and view lookup, and onViewReady receives it. createManager builds the concrete
 * implementation.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.content.Context
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager

interface DialogPromoManager {

    interface MailView {
        val context: Context
        val fragmentManager: FragmentManager?

        val merchantId: String?

        fun canShowPromo(): Boolean
        fun findViewById(@IdRes id: Int): View?
    }

    fun onViewReady(mailView: MailView)

    companion object {
        fun createManager(context: Context): DialogPromoManagerImpl {
            return DialogPromoManagerImpl(context)
        }
    }
}
