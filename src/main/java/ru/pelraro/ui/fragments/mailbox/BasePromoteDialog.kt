package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.DialogFragment
import ru.pelraro.ui.promosheet.PromoSheet

/**
 * A promo over the mail list shown as a dialog (the list shows it with show(), a bottom drawer
 * sheet is added to the sheet container instead). Each dialog drops the views it keeps when its
 * view is destroyed.
 */
abstract class BasePromoteDialog : DialogFragment(), PromoSheet {

    abstract fun clearViews()
}
