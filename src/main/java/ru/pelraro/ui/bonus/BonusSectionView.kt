/*
 * Carries out the BonusSectionPresenter's calls to show or hide a bonus entry in a sectioned
 * options list and a separate promo view. attachSection must run first: it finds the promo view,
 * builds the BonusOptionSection and adds it to the SectionHolder. Before that, every presenter
 * callback meets null fields and does nothing. The sectionRemoved flag records that hidePromo took
 * the section out, so showPromo adds it back instead of updating it. onResume reports the section
 * as shown, and clicks reach the presenter through the companion's refreshSection.
 */
package ru.pelraro.ui.bonus

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.view.View
import com.my.mail.R

import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.bonus.presenter.BonusSectionPresenter
import ru.pelraro.ui.fragments.adapter.BonusOptionSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.mailbox.SectionHolder

class BonusSectionView(
        presenterFactory: PresenterFactory,
        private val context: Context,
        private val activity: Activity,
        private val sectionScroller: SectionScroller
) : BonusSectionPresenter.View {

    /**
     * The presenter is created during construction with this view, so it can call back before
     * attachSection; those calls act on null fields and have no effect.
     */
    private val presenter: BonusSectionPresenter = presenterFactory.createBonusSectionPresenter(this)
    private var promoView: View? = null
    private var optionSection: BonusOptionSection? = null
    private var sectionHolder: SectionHolder? = null
    /**
     * Stays true for the 200 ms scale-down, so a second animateHide in that window does not start
     * another animation.
     */
    private var isHiding: Boolean = false
    /**
     * True from the moment hidePromo removes the section until showPromo adds it back, so the
     * section is never added to the holder twice.
     */
    private var sectionRemoved = false

    override fun hidePromo() {
        promoView?.visibility = View.GONE
        // The flag is set only when a section exists; before attachSection nothing is removed and
        // the flag stays false.
        optionSection?.let {
            sectionHolder?.removeSection(it)
            sectionRemoved = true
        }
    }

    override fun openBonusList() {
        activity.startActivity(BonusActivity.createIntent(context, BonusActivity.Source.SIDEBAR))
    }

    /**
     * This only ever shows the promo, never hides it. The badge state is always applied; the row
     * is added again after hidePromo removed it, else pushed through updateSection so it redraws.
     */
    override fun showPromo(featurePromoInfo: BonusManager.PromoInfo) {
        if (featurePromoInfo.promoteWithPromoView) {
            promoView?.visibility = View.VISIBLE
        }
        optionSection?.isBadgeVisible = featurePromoInfo.promoteWithStarInSidebar
        optionSection?.let {
            if (sectionRemoved) {
                sectionHolder?.addSection(it)
                sectionRemoved = false
            } else {
                sectionHolder?.updateSection(it)
            }
        }

    }

    override fun hideBadge() {
        optionSection?.isBadgeVisible = false
        optionSection?.let {
            sectionHolder?.updateSection(it)
        }
    }

    fun animateHide() {
        promoView?.let { view ->
            if (!isHiding && view.isShown) {
                isHiding = true
                view.animate()
                        .scaleX(0f)
                        .scaleY(0f)
                        .setDuration(200)
                        .setListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) = Unit

                            // Clears the guard and hides the view once the scale-down has
                            // finished.
                            override fun onAnimationEnd(animation: Animator) {
                                isHiding = false
                                promoView?.visibility = View.GONE
                            }

                            override fun onAnimationCancel(animation: Animator) = Unit

                            override fun onAnimationStart(animation: Animator) = Unit
                        })
                        .start()
            }
        }
    }

    /**
     * The promo view is found in the parent view, and the section is created and added here. Until
     * this runs, showPromo and hidePromo have no view or section to act on.
     */
    fun attachSection(parentView: View, sectionHolder: SectionHolder) {
        promoView = parentView.findViewById(R.id.bonus_promo_view)
        this.sectionHolder = sectionHolder
        val optionItemInfo: OptionsAdapter.OptionItemInfo = OptionItemInfoFactoryCreator.create(context)
                .createBonusItem(BonusSectionRunnable(this))

        optionSection = BonusOptionSection(activity, optionItemInfo)

        // The first add happens here while sectionRemoved is false, which matches the state
        // showPromo expects for an attached section.
        optionSection?.let { sectionHolder.addSection(it) }
    }

    fun onResume() {
        presenter.onSectionShown()
    }

    fun collapse() {
        animateHide()
    }

    private fun notifyPresenterClicked() {
        // Reports whether the badge was showing when the click happened, before onClicked runs; a
        // missing section counts as not highlighted.
        presenter.setHighlighted(optionSection?.isBadgeVisible == true)
        presenter.onClicked()
    }

    interface SectionScroller {
    }

    companion object {
        /**
         * Static entry point that routes a section click to the private handler.
         */
        @JvmStatic fun refreshSection(section: BonusSectionView) = section.notifyPresenterClicked()
    }
}
