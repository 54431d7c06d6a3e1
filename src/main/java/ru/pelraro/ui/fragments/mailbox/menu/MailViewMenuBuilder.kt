/*
 * Decides, for each toolbar item of the single-letter view, whether it is shown and with what
 * title or show-as-action mode. resolve packs the letter's header, content and view flags into one
 * ResolveContext and passes it, along with the actions map from menu item id to MenuItemResolver,
 * to the inherited build, which yields a Resolution. Each nested resolver judges its item only
 * from that context plus feature flags, configuration and the shared data manager.
 * ResolutionApplier then turns the Resolution into changes on a Menu.
 */
package ru.pelraro.ui.fragments.mailbox.menu

import android.content.Context
import android.view.MenuItem
import com.my.mail.R
import ru.pelraro.calendar.api.tools.CalendarFeature
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.converter.CategoryViewModelConverter
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryPresenter
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.Locator

class MailViewMenuBuilder(private val context: Context) : Resolution.Builder<MailViewMenuBuilder.ResolveContext>() {

    /**
     * One snapshot of the letter and view state, built once per resolve call so that every
     * resolver judges the same values.
     */
    data class ResolveContext(val mailHeader: HeaderInfo,
                              val content: MailMessageContent?,
                              val isSenderMuted: Boolean,
                              val couldChangeLetterRemind: Boolean,
                              val isMailDarkThemeEnabled: Boolean,
                              val isAmp: Boolean) {
        /**
         * Both derived properties are read from mailHeader on each access, so they can never
         * disagree with the header.
         */
        val folderId: Long
            get() = mailHeader.folderId
        val isOutbox: Boolean
            get() = ContextualMailBoxFolder.isOutbox(mailHeader.folderId)
    }

    class SpamBaseAction(context: Context,
                         private val isUnspam: Boolean): MenuItemResolver<ResolveContext>(context) {

        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // Folder ids 500000, 500001 and 500006 hide both items; folder 950 shows only the
            // unspam item (isUnspam true); every other folder shows only the spam item.
            return !dataManager.isInitialSyncDone && !resolveContext.isOutbox && when (resolveContext.folderId) {
                500000L,
                500001L,
                500006L -> false
                950L -> isUnspam
                else -> !isUnspam
            }
        }

    }

    class ChangeCategoryAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        private  fun toCategoryViewModel(header: HeaderInfo): CategoryViewModel =
                CategoryViewModelConverter.convert(header, context!!)

        override fun isVisible(resolveContext: ResolveContext): Boolean {

            // Read before the feature check, so the configuration is loaded even when the category
            // cannot be changed.
            val categoryChangeBehavior: Configuration.CategoryChangeBehavior = ConfigurationRepository.from(context!!).configuration.categoryChangeBehavior

            // The converter only runs once the changeCategory feature allows it for this folder.
            return if (canChangeCategory(resolveContext.mailHeader)) {
                    // A letter with no category is checked against availableViewTypes, any other
                    // against defaultViewTypes; in both cases the item shows only if DOTS is
                    // listed.
                    when (toCategoryViewModel(resolveContext.mailHeader).type) {
                        SelectCategoryPresenter.View.ViewModel.Type.NO_CATEGORY -> categoryChangeBehavior.availableViewTypes.contains(Configuration.CategoryChangeBehavior.ViewType.DOTS)
                        else -> categoryChangeBehavior.defaultViewTypes.contains(Configuration.CategoryChangeBehavior.ViewType.DOTS)

                    }
            } else {
                false
            }
        }

        private fun canChangeCategory(header: HeaderInfo) = dataManager.isFeatureEnabled(MailFeature.changeCategory, MailFeature.ChangeCategoryParams(context!!, header.folderId))
    }

    class AttachmentsAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // Null content counts as 0 attachments; e.g. 1 attachment hides the item, 2 shows it.
            return (resolveContext.content?.attachCount ?: 0) >= 2
        }
    }

    class RedirectAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // Needs the httpOnlyFeature flag and a letter outside the outbox.
            return dataManager.isFeatureEnabled(MailFeature.httpOnlyFeature) && !resolveContext.isOutbox
        }
    }

    class CreateEventAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // All four values are computed before the return, so the locator and provider are
            // queried even when an earlier check already fails.
            val portalManager = Locator.from(context).locate(PortalManager::class.java)
            val isCalendarEnable = dataManager.isFeatureEnabled(MailFeature.calendar, context)
            val feature = Portal.featureProvider.getFeature(CalendarFeature::class.java)
            val isFlagEnable = ConfigurationRepository.from(context).configuration.calendarTodoConfig.isEnabled
            return feature != null && isCalendarEnable && portalManager.isPortalEnabled() && isFlagEnable
        }

    }

    class SaveToCloudAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // Unlike AttachmentsAction, a single attachment is enough here; null content counts as
            // 0 and hides the item.
            return dataManager.isFeatureEnabled(MailFeature.httpNotVk) && BuildVariantHelper.isCloudSupported() &&
                    (resolveContext.content?.attachCount ?: 0) > 0
        }

        override fun getTitle(resolveContext: ResolveContext): CharSequence? {
            // The plural form follows attachCount; with null content the title is null.
            return resolveContext.content?.let {
                context.resources.getQuantityString(R.plurals.save_attachments_to_cloud, it.attachCount)
            }
        }
    }

    class MoveAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // Hidden only for letters in the outbox.
            return !resolveContext.isOutbox
        }
    }

    class MuteAction(context: Context, private val isMute: Boolean) : MenuItemResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // With isMute true (mute item): an unmuted sender gives false xor true = true, so it
            // shows, and a muted one gives true xor true = false. The unmute item (isMute false)
            // shows only for a muted sender.
            return ConfigurationRepository.from(context!!).configuration.isMuteEnabled &&
                    (resolveContext.isSenderMuted xor isMute)
        }
    }

    class ArchiveAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // Requires a folder that shouldNotifyForFolder accepts, and excludes the outbox.
            return dataManager.shouldNotifyForFolder(resolveContext.folderId) && !resolveContext.isOutbox
        }

        /**
         * Yields SHOW_AS_ACTION_NEVER when the folder does not pass shouldNotifyForFolder,
         * otherwise null.
         */
        override fun getShowAsAction(resolveContext: ResolveContext): Int? {
            return resolveContext.folderId
                    .takeUnless { dataManager.shouldNotifyForFolder(it) }
                    ?.let { MenuItem.SHOW_AS_ACTION_NEVER }
        }
    }

    class DeleteAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // Shown only when the folders manager knows the letter's folder.
            return dataManager.foldersManager.hasFolder(resolveContext.folderId)
        }
    }

    class UnsubscribeAction(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            return canUnsubscribe(resolveContext.mailHeader, resolveContext.content)
        }

        /**
         * All four checks must hold and they short-circuit in order, so the feature flag is
         * queried only for comparable headers; null content yields false.
         */
        fun canUnsubscribe(mailHeader: HeaderInfo, content: MailMessageContent?): Boolean {
            return !isNotComparable(mailHeader)
                    && dataManager.isFeatureEnabled(MailFeature.unsubscribe, context!!)
                    && mailHeader.isRegularFolder
                    && content?.canUnsubscribe ?: false
        }

        /**
         * True only when the header is neither comparable with a mail message nor grouping several
         * messages.
         */
        private fun isNotComparable(header: HeaderInfo): Boolean {
            return !header.isComparableWithMailMessage
                    && !header.hasMultipleMessages()
        }

        /**
         * Excludes folder ids 950, 500001 and -1, the trash folder and any outbox folder.
         */
        private val HeaderInfo.isRegularFolder: Boolean
        get() {
            val folderId = this.folderId
            return folderId != 950L
                    && folderId != MailBoxFolder.trashFolderId()
                    && folderId != 500001L
                    && folderId != -1L
                    && !ContextualMailBoxFolder.isOutbox(folderId)
        }
    }

    class RemindLetterAction(context: Context) : MenuItemResolver<ResolveContext>(context) {

        /**
         * A getter, so the feature flag is re-read on every visibility check.
         */
        private val canRemind: Boolean
        get() = dataManager.isFeatureEnabled(MailFeature.reminder, context)

         /**
          * Visibility depends only on the reminder feature, not on the letter.
          */
         override fun isVisible(resolveContext: ResolveContext): Boolean {
            return canRemind
         }

         override fun getTitle(resolveContext: ResolveContext): CharSequence? {
             // The "change date" text is used when a reminder can already be changed, the plain
             // "remind" text otherwise.
             val resId = when (resolveContext.couldChangeLetterRemind) {
                 true -> R.string.action_change_remind_letter_date
                 else -> R.string.remind_of_letter
             }
             return context.getString(resId)
         }
    }

    class ToggleLetterDarkMode(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // Requires the dark theme config to be enabled, the app to be in dark mode, and a
            // non-AMP letter.
            return DarkThemeUtils(context).darkThemeConfig.isEnabled &&
                    DarkThemeUtils.isDarkMode(context)
                    && !resolveContext.isAmp
        }

        override fun getTitle(resolveContext: ResolveContext): CharSequence? {
            // The title offers the opposite of the letter's current dark theme state.
            val resId = when(resolveContext.isMailDarkThemeEnabled) {
                true -> R.string.action_disable_dark_theme
                false -> R.string.action_enable_dark_theme
            }
            return context.getString(resId)
        }

    }

    class TranslateMode(context: Context) : MenuItemResolver<ResolveContext>(context) {
        override fun isVisible(resolveContext: ResolveContext): Boolean {
            // Hidden for AMP letters, otherwise always shown.
            return !resolveContext.isAmp
        }

    }

    /**
     * Arguments are taken in ResolveContext's constructor order and passed through positionally.
     */
    fun resolve(mailHeader: HeaderInfo,
                mailMessageContent: MailMessageContent?,
                isSenderMuted: Boolean,
        couldChangeLetterRemind: Boolean,
        isMailDarkThemeEnabled: Boolean,
        isAmp: Boolean): Resolution {
        val resolveContext = ResolveContext(
            mailHeader,
            mailMessageContent,
            isSenderMuted,
            couldChangeLetterRemind,
            isMailDarkThemeEnabled,
            isAmp
        )

        return build(actions, resolveContext)
    }

    /**
     * Built once at construction, so every resolver shares this builder's context. The spam/unspam
     * and mute/unmute pairs reuse one class each with an opposite flag, and the two attachment
     * items get separate AttachmentsAction instances with the same rule.
     */
    private val actions: Map<Int, MenuItemResolver<ResolveContext>> = mapOf(
            R.id.toolbar_mailview_action_spam to SpamBaseAction(context, false),
            R.id.toolbar_mailview_action_unspam to SpamBaseAction(context, true),
            R.id.toolbar_mailview_action_change_cat to ChangeCategoryAction(context),
            R.id.toolbar_mailview_action_save_all_attachments to AttachmentsAction(context),
            R.id.toolbar_mailview_action_share_all_attachments to AttachmentsAction(context),
            R.id.toolbar_mailview_action_redirect to RedirectAction(context),
            R.id.toolbar_mailview_action_save_to_cloud to SaveToCloudAction(context),
            R.id.toolbar_mailview_action_move to MoveAction(context),
            R.id.toolbar_mailview_action_mute to MuteAction(context, true),
            R.id.toolbar_mailview_action_unmute to MuteAction(context, false),
            R.id.toolbar_mailview_action_archive to ArchiveAction(context),
            R.id.toolbar_mailview_action_delete to DeleteAction(context),
            R.id.toolbar_mailview_action_unsubscribe to UnsubscribeAction(context),
            R.id.toolbar_mailview_action_remind to RemindLetterAction(context),
            R.id.toolbar_mailview_action_toggle_dark_mode to ToggleLetterDarkMode(context),
            R.id.toolbar_mailview_action_create_event to CreateEventAction(context),
            R.id.toolbar_mailview_action_translate_letter to TranslateMode(context)
    )
}
