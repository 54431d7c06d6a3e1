/*
 * Connects a Fragment to a MyTargetAdsPresenter that is built by the factory with this object as
 * its View. startAds starts the presenter only while the activity is alive and the adman_enable
 * resource flag is true. Loaded sections are handed straight to the MyTargetAdsListener. Banner
 * clicks and promo requests go through the presenter, which calls back into openAllApps to launch
 * AllAppsPromoActivity with the slot and title as extras.
 */
package ru.pelraro.ui.mytarget

import android.content.Intent
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.apps.promo.AllAppsPromoActivity
import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.ui.fragments.adapter.MyTargetSection
import ru.pelraro.ui.fragments.adapter.MyTargetSectionsAdapter
import ru.pelraro.ui.fragments.mailbox.MyTargetAdsListener
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.mytarget.presenter.MyTargetAdsPresenter

class MyTargetAdsSectionView(
    private val fragment: Fragment,
    private val navigator: ViewNavigator,
    presenterFactory: PresenterFactory,
    private val listener: MyTargetAdsListener
) : MyTargetAdsPresenter.View {
    /**
     * The presenter is created during construction with this object as its View, so its callbacks
     * can reach this class from the start.
     */
    private val presenter: MyTargetAdsPresenter =
            presenterFactory.createMyTargetAdsPresenter(this)

    override fun showSections(sectionList: List<MyTargetSection>?) {
        listener.onSectionsLoaded(sectionList)
    }

    override fun openAllApps(slotId: Int, title: String) {
        // A null fragment.activity skips the promo; only a non-null activity builds and starts
        // it.
        val activity = fragment.activity ?: return
        val intent = Intent(activity, AllAppsPromoActivity::class.java).apply {
            putExtra("extra_slot", slotId)
            putExtra("extra_title", title)
        }
        fragment.activity?.startActivity(intent)
    }

    fun onBannerClick(sectionsAdapter: MyTargetSectionsAdapter, banner: AppWallBanner, position: Int) {
        presenter.onBannerClick(banner, position)
        // The whole adapter is redrawn after every click, not just the clicked position.
        sectionsAdapter.notifyDataSetChanged()
    }

    fun openPromo(slotId: Int, title: String) {
        presenter.openAllApps(slotId, title)
    }

    fun startAds() {
        if (isAdmanEnabled()) {
            presenter.onStart()
        }
    }

    /**
     * Whether navigation is available is decided by the ViewNavigator, not by this view.
     */
    override fun isNavigationAvailable(): Boolean = navigator.canNavigate()

    private fun isAdmanEnabled() =
            BaseSettingsActivity.isActivityAlive(fragment.activity) && fragment.resources.getBoolean(R.bool.adman_enable)
}
