/*
 * Registers the More tab with the portal: its id, icon, sort position 6 and fragment factory. It
 * binds a web config whose root page is "page.html" and a routing observer built from that same
 * path. The observer is added in register and removed in unregister.
 */
package ru.pelraro.ui.moretab

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.WebRoutingObserverWrapper
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.web.config.WebConfig

class MoreTabAppAdapter : TabAppAdapter {

    override val appId: String = Portal.TAB_MORE
    override val iconResource: Int
        get() = R.drawable.ic_for_chooser_more
    override val sortOrder: Int = 6

    @SuppressLint("CheckResult")
    override fun registerFeatures(context: Context, featureRegistrar: FeatureRegistrar) {
        // Binds this tab's WebConfig in the locator for appId.
        Portal.getLocator(appId).register(WebConfig::class.java, webConfig)
    }

    override fun createFragment(): Fragment {
        return MoreTabFragment()
    }

    override fun register() {
        super.register()
        Portal.getRoutingRegistry(appId).addObserver(routingObserver)
    }

    override fun unregister() {
        super.unregister()
        Portal.getRoutingRegistry(appId).removeObserver(routingObserver)
    }

    /**
     * Properties initialise in declaration order, so webConfig must stay above routingObserver,
     * which reads its rootPagePath.
     */
    private val webConfig =
        WebConfig(
                rootPagePath = "page.html",
                isRootPageTransparent = true
        )

    /**
     * One instance is kept, so the object removed in unregister is the same one added in register.
     */
    private val routingObserver =
        WebRoutingObserverWrapper(
                WebRoutingObserver(rootPagePath = webConfig.rootPagePath)
        )
}
