package ru.pelraro.ui.apps.promo

import android.os.Bundle
import android.widget.ListView
import com.my.mail.R
import com.my.target.nativeads.banners.NativeAppwallBanner
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.fragments.adapter.AdmanAllApplicationsAdapter

/**
 * All promoted apps of one ad slot. The intent carries the slot ("extra_slot") and the screen's
 * title ("extra_title"); a tapped app is reported to the ads manager as the slot's click.
 */
class AllAppsPromoActivity : BaseMailActivity(), AllAppsPromoPresenter.View {

    private lateinit var list: ListView
    private lateinit var presenter: AllAppsPromoPresenter

    private val slot: Int
        get() = intent.getIntExtra("extra_slot", 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.all_apps_promo)
        title = intent.getStringExtra("extra_title")
        list = findViewById(R.id.list)
        presenter = presenterFactory.createAllAppsPromoPresenter(this, slot)
    }

    override fun showApps(apps: List<NativeAppwallBanner>) {
        list.adapter = AdmanAllApplicationsAdapter(this, apps, slot)
        list.setOnItemClickListener { _, _, position, _ ->
            MyTargetAdsManagerImpl.getInstance(this).handleBannerClick(slot, apps[position])
        }
    }
}
