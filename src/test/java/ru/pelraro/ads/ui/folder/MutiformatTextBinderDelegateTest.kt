/*
 * Binds banner text into a MultiformatHolder built on a hand-made view tree and checks the
 * call-to-action view's visibility. The same holder is bound twice, first with a call to action
 * and then with an empty one. The second bind must therefore undo what the first one showed, as
 * when a list reuses a row.
 */
package ru.pelraro.ads.ui.folder

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.ads.AdAnalyticSender
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.holders.MultiformatHolder

/**
 * A multiformat banner row reused by the list for a banner without a call to action.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MutiformatTextBinderDelegateTest {

    /**
     * A no-op listener: the holder needs one, but the test triggers no banner actions.
     */
    private val actions = object : BannerActionListener {
        override fun onBannerShown(banner: FolderBanner) {}
        override fun onBannerClick(banner: FolderBanner) {}
        override fun onBannerDismissed(banner: FolderBanner, dismissedBy: DismissedBy) {}
        override fun onShowMoreInfoDialog(banner: FolderBanner, bannerModel: BannersAdapter.FolderBannerModel, analyticSender: AdAnalyticSender?) {}
        override fun onBannerHidden(banner: FolderBanner) {}
    }

    /**
     * A minimal banner model in which only the call to action differs between the two binds.
     */
    private fun model(cta: String) = object : BannersAdapter.FolderBannerModel {
        override val title = "Summer sale"
        override val description = "Everything at half price"
        override val sponsor: String? = null
        override val ageRestrictions: String? = null
        override val callToAction = cta
    }

    @Test
    fun rowReusedForABannerWithoutCallToActionHidesTheButton() {
        val context = RuntimeEnvironment.getApplication()
        // Only the views with the ids the holder uses are created, instead of inflating a layout.
        val item = FrameLayout(context).apply { id = R.id.root }
        item.addView(ImageView(context).apply { id = R.id.ad_image })
        for (viewId in listOf(R.id.ad_title, R.id.description, R.id.cta)) {
            item.addView(TextView(context).apply { id = viewId })
        }
        val design = AdConfiguration.DesignConfig(false, false, false, false, true, 5, true)
        // The empty object expression creates a MultiformatHolder without adding any behaviour.
        val holder = object : MultiformatHolder(item, actions, design) {}

        // The holder's own textLimit is passed back in as the limit.
        MutiformatTextBinderDelegate.bindText(model("Install"), holder, design, holder.textLimit)
        assertEquals(View.VISIBLE, holder.cta.visibility)

        // The case under test is an empty string, not null. assertNotEquals accepts either GONE or
        // INVISIBLE.
        MutiformatTextBinderDelegate.bindText(model(""), holder, design, holder.textLimit)
        assertNotEquals(View.VISIBLE, holder.cta.visibility)
    }
}
