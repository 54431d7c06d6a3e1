/*
 * Shows the portal promo sheet in the activity's bottom sheet container, but only when
 * PortalManager reports that the promo is due. The host fragment is held through a weak reference,
 * so showPortalPromo does nothing once the fragment has been collected or has no activity.
 */
package ru.pelraro.ui.promosheet

import androidx.fragment.app.Fragment
import com.my.mail.R
import java.lang.ref.WeakReference
import ru.pelraro.portal.PortalManager

class PortalPromoDialogWrapper private constructor(
    private val fragmentReference: WeakReference<Fragment>,
    private val portalManager: PortalManager
) {
    fun showPortalPromo() {
        val fragment = fragmentReference.get() ?: return
        val activity = fragment.activity ?: return
        if (portalManager.shouldShowPromo()) {
            // The sheet is added with a back stack entry, so pressing Back removes it.
            activity.supportFragmentManager.beginTransaction().addToBackStack(null)
                .add(R.id.bottom_sheet_container, PortalPromoSheet(), null)
                .commit()
        }
    }

    companion object {
        fun create(
            fragment: Fragment,
            portalManager: PortalManager
        ): PortalPromoDialogWrapper {
            return PortalPromoDialogWrapper(WeakReference(fragment), portalManager)
        }
    }
}
