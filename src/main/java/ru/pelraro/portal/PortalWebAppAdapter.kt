package ru.pelraro.portal

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.network.PreferenceHostProvider
import ru.pelraro.portal.app.adapter.WebRoutingObserverWrapper
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.BaseWebAppAdapter
import ru.pelraro.ui.moretab.WebRoutingObserver

/**
 * A portal app that is a web page: its tab shows the page "<app id>" of the portal's web apps'
 * host (host override key "portal_apps"). A link of its own authority ("portal://<app id>/<path>?<query>")
 * opens the app's page with the link's query and its path as the page's in-page route. [registerFeatures] also registers what the app offers to the others
 * (given the adapter, for its page).
 * A module ([isModule], the voice assistant) has no tab: it opens alone, on a screen of its own.
 */
class PortalWebAppAdapter @JvmOverloads constructor(
    private val context: Context,
    override val appId: String,
    @StringRes override val nameRes: Int,
    @DrawableRes override val iconResource: Int,
    override val sortOrder: Int,
    private val isModule: Boolean = false,
    private val features: PortalWebAppAdapter.(FeatureRegistrar) -> Unit = {}
) : BaseWebAppAdapter() {

    override fun isAvailable(): Boolean = !isModule

    private val routingObserver by lazy { WebRoutingObserverWrapper(WebRoutingObserver(getStartUrl())) }

    override fun getTitle(): String = context.getString(nameRes)

    override fun getStartUrl(): String =
        PreferenceHostProvider(context, "portal_apps", R.string.portal_apps_default_scheme, R.string.portal_apps_default_host)
            .urlBuilder.appendPath(appId).build().toString()

    override fun registerFeatures(context: Context, featureRegistrar: FeatureRegistrar) {
        super.registerFeatures(context, featureRegistrar)
        features(this, featureRegistrar)
    }

    override fun register() {
        Portal.getRoutingRegistry(appId).addObserver(routingObserver)
    }

    override fun unregister() {
        Portal.getRoutingRegistry(appId).removeObserver(routingObserver)
    }
}
