/*
 * Builds empty-state delegates for mail, search, thread, filter and virtual-folder lists, and
 * reports their display to analytics. setupPrototype creates a single CommonEmptyStateDelegate
 * bound to the activity's inflater and screen geometry. Every create method then reconfigures that
 * same instance with new texts, picture, listener and pull dispatcher and returns it. So
 * setupPrototype has to be called first, and a delegate returned earlier reflects whatever the
 * latest create call set. Analytics events carry a folder type from getFolderType and, for
 * filters, the filter type name.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.app.Activity
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.StringResolver
import ru.pelraro.utils.SystemUtils

@LogConfig(logTag = "EmptyStateDelegateFactoryImpl")
class EmptyStateDelegateFactoryImpl(
    private val stringResolver: StringResolver,
    private val analytics: MailAppAnalytics,
    private val pictureResolver: PictureResolver,
    private val portalManager: PortalManager
) : EmptyStateDelegateFactory {

    companion object {
        @JvmStatic
        private val log = Log.getLog(EmptyStateDelegateFactoryImpl::class.java)

        /**
         * The mail list's empty state was shown for a real folder.
         */
        @JvmStatic
        fun onFolderSelected(factory: EmptyStateDelegateFactoryImpl, folder: MailBoxFolder) {
            // Companion helpers can reach the private trackEmptyStateShown, so callers outside the
            // instance can log the event without a filter.
            factory.trackEmptyStateShown(folder)
        }

        /**
         * The empty state was shown for a virtual folder.
         */
        @JvmStatic
        fun onVirtualFolderSelected(factory: EmptyStateDelegateFactoryImpl, folder: MailBoxFolder) {
            factory.trackEmptyStateShown(folder)
        }
    }

    /**
     * Set only in setupPrototype; any create call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prototype: CommonEmptyStateDelegate

    override fun createMailDelegate(folder: MailBoxFolder, isPulseOnEmptyStateEnabled: Boolean, pullForActionDispatcher: PullForActionDispatcher?): EmptyStateDelegate =
        log.d("Setup as a mails delegate" + (if (isPulseOnEmptyStateEnabled) " with Pulse" else ""))
            .run {
                // Pulse mode adds the extra hint line and swaps to the pulse picture; otherwise
                // there is no secondary line and the default picture is used.
                val secondaryText: String? = if (isPulseOnEmptyStateEnabled) stringResolver.getString(R.string.you_can_read) else null
                val picture: Picture = if (isPulseOnEmptyStateEnabled) pictureResolver.pulsePicture() else pictureResolver.defaultPicture()

                prototype.apply {
                    setupWithInfo(
                        stringResolver.getString(R.string.no_letters_yet),
                        secondaryText,
                        picture,
                        FolderEmptyStateListener(this@EmptyStateDelegateFactoryImpl, folder),
                        pullForActionDispatcher
                    )
                }
            }

    override fun setupPrototype(activity: Activity) = log
        .d("Setup prototype with new activity")
        .run {
            val inflater = LayoutInflater.from(activity)
            val provider = EmptyStateViewProviderImpl(inflater)
            val isTablet = SystemUtils.isTablet(activity)
            val isLandscape = SystemUtils.isLandscape(activity)
            // The portal flag becomes isTabletMenu, which OffsetSetter uses to pick the vertical
            // offset coefficient.
            val isTabletMenu = portalManager.isPortalEnabled()
            // getDimension returns pixels as a float; toInt truncates, e.g. 56.7 becomes 56.
            val bottomBarHeight = activity.resources.getDimension(R.dimen.bottom_bar_height).toInt()

            val screenConfiguration = ScreenConfiguration(isTablet, isLandscape, isTabletMenu, bottomBarHeight)
            // A new delegate per activity replaces the previous prototype, so delegates created
            // before this call keep the old provider and configuration.
            CommonEmptyStateDelegate(stringResolver, pictureResolver)
                .apply { updateConfig(provider, screenConfiguration) }
                .let { prototype = it }
        }

    override fun createSearchDelegate(): EmptyStateDelegate =
        log.d("Setup as a search delegate")
            .run {
                prototype.apply {

                    setupWithInfo(
                        stringResolver.getString(R.string.search_failed),
                        stringResolver.getString(R.string.try_search_in_another_way),
                        pictureResolver.defaultPicture()
                    )
                }
            }

    override fun createThreadDelegate(): EmptyStateDelegate =
        log.d("Setup as a thread delegate")
            .run {
                // Thread lists show only the primary line with the default picture, and no
                // listener or pull dispatcher.
                prototype.apply {
                    setupWithInfo(
                        stringResolver.getString(R.string.thread_no_mails_message),
                        null,
                        picture = pictureResolver.defaultPicture())
                }
            }

    override fun createFilterDelegate(
        folder: MailBoxFolder,
        filter: Filter,
        @StringRes primaryTextResId: Int,
        @StringRes secondaryTextResId: Int
    ): EmptyStateDelegate {
        // A resource id of 0, or any non-positive value, means no secondary line.
        val secondaryText = if (secondaryTextResId > 0) stringResolver.getString(secondaryTextResId) else null

        return log.d("Setup as a filter delegate")
            .run {
                prototype.apply {
                    setupWithInfo(
                        stringResolver.getString(primaryTextResId),
                        secondaryText,
                        picture = pictureResolver.defaultPicture(),
                        emptyStateListener = EmptyStateDelegate.EmptyStateListener {
                            trackEmptyStateShown(folder, filter.type.name)
                        }
                    )
                }
            }
    }

    override fun createVirtualDelegate(folder: MailBoxFolder): EmptyStateDelegate =
        log.d("Setup as a virtual mails delegate")
            .run {
                prototype.apply {
                    setupWithInfo(
                        stringResolver.getString(R.string.no_letters_yet),
                        null,
                        picture = pictureResolver.defaultPicture(),
                        emptyStateListener = FolderEmptyStateAltListener(this@EmptyStateDelegateFactoryImpl, folder)
                    )
                }
            }

    private fun getFolderType(folder: MailBoxFolder): String =
        when {
            // Checked first, so a virtual folder is reported as virtual even if it is also marked
            // system.
            ContextualMailBoxFolder.isVirtual(folder.id.toLong()) -> "virtual"
            // System folders report their own id, e.g. id 0 yields "0"; all other folders collapse
            // to "user".
            folder.isSystem -> folder.id.toString()
            else -> "user"
        }

    private fun trackEmptyStateShown(folder: MailBoxFolder, filter: String? = null) {
        val folderType = getFolderType(folder)
        // filter stays null for folder events and carries the filter type name for filter
        // delegates.
        analytics.onAnimatedEmptyStateShown(folderType, filter)
    }
}
