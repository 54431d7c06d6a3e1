/*
 * Decides, for each metathread type and mailbox profile, whether a metathread is active and
 * whether its toggle may be offered in settings. Both checks build a mailbox context from the
 * profile to test feature support. They combine that with the remote configuration and, for the
 * active check only, the locally stored flag. The six regular types and OFFICIAL_NEWS share the
 * same rules, with OFFICIAL_NEWS first passing an extra config gate; TO_MYSELF uses its own
 * feature and config switches.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import android.content.Context

import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.MetaThreadStatus
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.util.FolderMatcher
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "SmartSortManagerImpl")
class SmartSortManagerImpl(
        private val context: Context,
        private val folderMatcher: FolderMatcher,
        private val config: Configuration,
        private val smartSortLocalStorage: SmartSortLocalStorage
) : SmartSortManager {

    override fun isFolderMatched(folderId: Long) = folderMatcher.matches(folderId)

    override fun isMetaThreadEnabled(type: MetaThreadType, profile: MailboxProfile): Boolean {
        log.i("Checking is metathread ${type.name} enabled...")
        // A new context is built on every call; nothing is cached between checks.
        val mailboxContext = BaseMailboxContext(profile)

        return when (type) {
            MetaThreadType.MAILINGS,
            MetaThreadType.SOCIALS,
            MetaThreadType.NEWS,
            MetaThreadType.RECEIPTS,
            MetaThreadType.STUDY,
            MetaThreadType.GAMES
            -> {
                val isSupported = mailboxContext.hasFeatures(MailFeature.httpOnlyMu)
                val remoteConfigStatus = config.metaThreadsStatus.getStatus(profile.login)
                val enabled = smartSortLocalStorage.isEnabled(type, profile.login)
                // FORCE_ENABLED turns the thread on regardless of the local flag, USE_UI_FLAG
                // defers to that flag, and any other status gives false. For example, a supported
                // mailbox with status USE_UI_FLAG and a local flag of false gives false.
                val result = isSupported && (remoteConfigStatus == MetaThreadStatus.FORCE_ENABLED
                        || remoteConfigStatus == MetaThreadStatus.USE_UI_FLAG && enabled)
                log.i("Supported: $isSupported, remote config status: $remoteConfigStatus, result: $result")
                result
            }
            // TO_MYSELF ignores the remote status and needs only feature support plus the local
            // flag.
            MetaThreadType.TO_MYSELF -> {
                val isSupported = mailboxContext.hasFeatures(MailFeature.metaThreadToMyself, context)
                val enabled = smartSortLocalStorage.isEnabled(type, profile.login)

                log.i("Supported: $isSupported, enabled locally: $enabled")
                isSupported && enabled
            }
            MetaThreadType.OFFICIAL_NEWS -> {
                val isSupported: Boolean

                // Returns false before any feature or status lookup when the official-news switch
                // is off.
                if (config.trustedMailConfig.officialConfig.isShowSignInOffNewsMetathread.not()) return false

                isSupported = mailboxContext.hasFeatures(MailFeature.httpOnlyMu)
                val remoteConfigStatus = config.metaThreadsStatus.getStatus(profile.login)
                val enabled = smartSortLocalStorage.isEnabled(type, profile.login)
                val result = isSupported && (remoteConfigStatus == MetaThreadStatus.FORCE_ENABLED
                        || remoteConfigStatus == MetaThreadStatus.USE_UI_FLAG && enabled)
                log.i("Supported: $isSupported, remote config status: $remoteConfigStatus, result: $result")
                result
            }
        }
    }

    /**
     * Unlike isMetaThreadEnabled, this never reads local storage; it depends only on feature
     * support and configuration.
     */
    override fun isMetaThreadAvailableInSettings(type: MetaThreadType, profile: MailboxProfile): Boolean {
        log.i("Checking is metathread ${type.name} available in settings...")
        val mailboxContext = BaseMailboxContext(profile)


        return when (type) {
            MetaThreadType.MAILINGS,
            MetaThreadType.SOCIALS,
            MetaThreadType.NEWS,
            MetaThreadType.RECEIPTS,
            MetaThreadType.STUDY,
            MetaThreadType.GAMES
            -> {
                val isSupported = mailboxContext.hasFeatures(MailFeature.httpOnlyMu)
                val remoteConfigStatus = config.metaThreadsStatus.getStatus(profile.login)
                // Only USE_UI_FLAG makes the toggle available, so a FORCE_ENABLED thread is active
                // but not offered in settings.
                val remoteConfigEnabled = remoteConfigStatus == MetaThreadStatus.USE_UI_FLAG

                log.i("Supported: $isSupported, enabled in config: $remoteConfigEnabled")
                isSupported && remoteConfigEnabled
            }
            MetaThreadType.TO_MYSELF -> {
                val isSupported = mailboxContext.hasFeatures(MailFeature.metaThreadToMyself, context)
                // For TO_MYSELF, a separate config switch takes the place of the metathread
                // status.
                val enabled = config.toMyselfMetaThreadConfig.isEnabled()

                log.i("Supported: $isSupported, enabled in config: $enabled")
                isSupported && enabled
            }
            MetaThreadType.OFFICIAL_NEWS -> {
                val isSupported: Boolean

                // This is the same gate as in isMetaThreadEnabled, so while it is off
                // OFFICIAL_NEWS is neither active nor offered.
                if (config.trustedMailConfig.officialConfig.isShowSignInOffNewsMetathread.not()) return false

                isSupported = mailboxContext.hasFeatures(MailFeature.httpOnlyMu)
                val remoteConfigStatus = config.metaThreadsStatus.getStatus(profile.login)
                val remoteConfigEnabled = remoteConfigStatus == MetaThreadStatus.USE_UI_FLAG
                log.i("Supported: $isSupported, enabled in config: $remoteConfigEnabled")
                isSupported && remoteConfigEnabled
            }
        }
    }

    companion object {
        private val log = Log.getLog(SmartSortManagerImpl::class.java)
    }
}
