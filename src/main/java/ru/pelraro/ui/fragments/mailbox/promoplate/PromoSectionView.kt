/*
 * Connects a PromoSection inside a SectionHolder to PromoPlateViewModel, which drives the section
 * through the View callbacks showPromo and hidePromo. attach must run first. It builds the section
 * around a StubPromo placeholder, adds it to the holder, and then obtains the view model with this
 * object as its view. The sectionRemoved flag records that hidePromo took the section out of the
 * holder, so a later showPromo adds it back instead of updating it. Both callbacks change the
 * holder first, then post the section's own show or hide to the main looper.
 */
package ru.pelraro.ui.fragments.mailbox.promoplate

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import ru.pelraro.march.viewmodel.obtainViewModel
import ru.pelraro.ui.fragments.mailbox.PromoSection
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.plate.Promo

class PromoSectionView(private val activity: FragmentActivity) : PromoPlateViewModel.View {
    private val handler = Handler(Looper.getMainLooper())

    private var promoSection: PromoSection? = null
    private var sectionRemoved = false

    private var promoPlateViewModel: PromoPlateViewModel? = null
    private var sectionHolder: SectionHolder? = null

    fun attach(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        // The button lambdas read promoPlateViewModel when clicked, so clicks that arrive before
        // the view model is obtained at the end of attach do nothing.
        val section = PromoSection(activity, StubPromo(),
                { promoPlateViewModel?.onFirstButtonClick() },
                { promoPlateViewModel?.onCloseButtonClick() },
                { promoPlateViewModel?.onSecondButtonClick() }
        )
        promoSection = section
        // A fresh attach puts the section in the holder, so the removed flag starts false again.
        sectionRemoved = false
        section.setAnimated(false)
        sectionHolder.addSection(section)
        promoPlateViewModel = activity.obtainViewModel(PromoPlateViewModel::class.java, this)
    }

    override fun showPromo(promo: Promo) {
        // Does nothing if attach has not run yet.
        promoSection?.let { promoSection: PromoSection ->
            promoSection.setPromo(promo)
            if (sectionRemoved) {
                sectionHolder?.addSection(promoSection)
                sectionRemoved = false
            } else {
                sectionHolder?.updateSection(promoSection)
            }
            // Posting delays the section's show until a later main-thread message, after the
            // holder has added or updated it.
            handler.post { promoSection.showPromo() }
        }
    }

    override fun hidePromo() {
        promoSection?.let { promoSection: PromoSection ->
            sectionHolder?.removeSection(promoSection)
            // Lets the next showPromo know it must add the section again rather than update it.
            sectionRemoved = true
            handler.post { promoSection.hidePromo() }
        }
    }

    companion object {
        /** Entry points of the Java listener and runnable classes: the section's buttons and posted calls. */
        @JvmStatic
        fun onPromoClick(view: PromoSectionView) {
            view.promoPlateViewModel?.onFirstButtonClick()
        }

        @JvmStatic
        fun onCloseClick(view: PromoSectionView) {
            view.promoPlateViewModel?.onCloseButtonClick()
        }

        @JvmStatic
        fun onActionClick(view: PromoSectionView) {
            view.promoPlateViewModel?.onSecondButtonClick()
        }

        @JvmStatic
        fun handlePromoSectionShown(section: PromoSection) = section.showPromo()

        @JvmStatic
        fun handlePromoSectionClosed(section: PromoSection) = section.hidePromo()
    }
}
