package ru.pelraro.ui.fragments.mailbox.plates.taxi

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.database.taxi.Address
import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The taxi plate of an opened message whose content carries a taxi address: it shows the address
 * and, once an installed or installable taxi app is found for the address's locale, a button that
 * opens that app (or its market page). The plate is added to and removed from the fragment's plate
 * area.
 */
@LogConfig(logLevel = Level.D, logTag = "TaxiDelegate")
class TaxiDelegate(private val fragment: MailViewFragment) : TaxiPresenter.TaxiView {

    private val activity = fragment.requireActivity()

    private val presenter: TaxiPresenter = TaxiPresenterImpl(
        this,
        ConfigurationRepository.from(activity),
        fragment,
        TaxiAnalyticDelegate(
            MailAppDependencies.analytics(activity),
            { CommonDataManager.getInstance(activity).mailboxContext.profile.login },
            { fragment.getContent()?.taxiMeta?.locale.orEmpty() }
        ),
        fragment.interactorFactory
    )

    private var plateView: View? = null

    val isTaxiPlateVisible: Boolean
        get() = presenter.isTaxiAvailable()

    /**
     * Builds the plate on first use and asks the presenter to fill it again.
     */
    fun refreshTaxiPlate() {
        if (plateView == null) {
            val view = View.inflate(activity, R.layout.mailview_taxi_plate, null)
            view.findViewById<View>(R.id.taxi_show_on_map).setOnClickListener(TaxiDelegateFirstClickListener(this))
            view.findViewById<View>(R.id.taxi_open_button).setOnClickListener(TaxiDelegateSecondClickListener(this))
            view.findViewById<View>(R.id.taxi_open_button).visibility = View.GONE
            plateView = view
            fragment.showPlate(view)
        }
        presenter.onShow()
    }

    fun removeTaxiView() {
        plateView?.let { fragment.hidePlate(it) }
        plateView = null
    }

    private fun onShowOnMapClick(view: View) {
        presenter.onPlateClicked()
    }

    private fun onOpenTaxiClick(view: View) {
        presenter.checkInstalledApps()
    }

    override fun showPlate() {
        plateView?.findViewById<View>(R.id.taxi_open_button)?.visibility = View.VISIBLE
    }

    override fun showAddress(address: String) {
        plateView?.findViewById<TextView>(R.id.taxi_address_text)?.text = address
    }

    /**
     * The app's deep link gets the readable address as its "address" parameter.
     */
    override fun openTaxiApp(address: Address, meta: MetaTaxi, config: Configuration.TaxiPlateConfig) {
        val uri = Uri.parse(config.deepLink).buildUpon()
            .appendQueryParameter("address", meta.readableAddress)
            .build()
        start(Intent(Intent.ACTION_VIEW, uri).setPackage(config.packageName))
    }

    override fun openMarket(address: Address, meta: MetaTaxi, config: Configuration.TaxiPlateConfig) {
        start(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + config.packageName)))
    }

    override fun showDetails(meta: MetaTaxi) {
        start(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(meta.readableAddress))))
    }

    private fun start(intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LOG.w("No activity for $intent", e)
        }
    }

    companion object {
        private val LOG = Log.getLog(TaxiDelegate::class.java)

        @JvmStatic
        fun onShowOnMapClick(delegate: TaxiDelegate, view: View) = delegate.onShowOnMapClick(view)

        @JvmStatic
        fun onOpenTaxiClick(delegate: TaxiDelegate, view: View) = delegate.onOpenTaxiClick(view)
    }
}
