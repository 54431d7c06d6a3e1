package ru.pelraro.ui.addressbook

import android.content.Context
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar
import ru.pelraro.utils.Locator

/**
 * The address book as a tab of the portal (a dual-mode service: a portal app while the portal is
 * on).
 */
class AddressBookAppAdapter(private val context: Context) : TabAppAdapter {

    override val appId: String = DualModeService.ADDRESS_BOOK.portalServiceId

    override val iconResource: Int get() = R.drawable.ic_for_chooser_address_book

    override val nameRes: Int get() = R.string.contacts

    override val sortOrder: Int get() = 3

    override fun getTitle(): String = context.getString(nameRes)

    override fun registerFeatures(context: Context, featureRegistrar: FeatureRegistrar) {}

    /** The list opens a contact's card on a tap, with calls where outgoing calls are offered. */
    override fun createFragment(): Fragment = PortalAddressBookFragment.newInstance(
        CommonDataManager.from(context).isFeatureEnabled(MailFeature.callsP2pOutgoing, context), true
    )

    override fun isActive(): Boolean =
        Locator.locate(context, PortalManager::class.java).dualModeChecker.isEnabled(DualModeService.ADDRESS_BOOK)
}
