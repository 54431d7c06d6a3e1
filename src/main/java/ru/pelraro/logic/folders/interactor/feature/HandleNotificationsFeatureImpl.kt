/*
 * Clears pushed notifications for the container of an items list, doing all of its work inside the
 * interactor accessor's callback. A visitor seeded with the current login and folder id turns the
 * list params into clear-notification params. A null result means the container is not supported,
 * so only a warning is logged. Before clearing, an access checker is created for the mailbox
 * context and given a resolver that looks folders up through the callback holder.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.FolderResolveException
import ru.pelraro.logic.content.impl.PendingAccessChecker
import ru.pelraro.logic.folders.AccessCheckerFactory
import ru.pelraro.logic.folders.interactor.BuildClearNotificationParamsVisitor
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.NotificationHandler

class HandleNotificationsFeatureImpl(
    private val accessor: InteractorAccessor,
    private val dataManager: DataManager,
    private val accessCheckerFactory: AccessCheckerFactory,
    private val notificationHandler: NotificationHandler,
    private val log: Log
) : HandleNotificationsFeature {

    override fun clearContainerNotifications(itemsListParams: ItemsListParams<*>) {
        accessor.access { accessCallBackHolder ->
            val mailboxContext = dataManager.mailboxContext
            val clearNotificationParams = itemsListParams.accept(BuildClearNotificationParamsVisitor(
                    mailboxContext.profile.login,
                    mailboxContext.folderId))
            if (clearNotificationParams != null) {
                // If doAfterAccess throws, clearNotification below is not reached and the
                // notification is left in place.
                accessCheckerFactory.create(dataManager.mailboxContext, FolderResolverImpl(dataManager, accessCallBackHolder))
                        .doAfterAccess()
                notificationHandler.clearNotification(clearNotificationParams)
            } else {
                // Unable to clear notifications for container
                log.w("Unable to clear notifications, not supported for ${itemsListParams.container.toString()}")
            }
        }
    }

    private class FolderResolverImpl(
        private val dataManager: DataManager,
        private val accessCallBackHolder: AccessCallBackHolder
    ) : PendingAccessChecker.FolderResolver {
        /**
         * Turns a missing folder into a FolderResolveException carrying the id, so resolveFolder
         * never returns null.
         */
        override fun resolveFolder(id: Long): MailBoxFolder {
            return dataManager.foldersManager.findFolder(accessCallBackHolder, id)
                    ?: throw FolderResolveException(id)
        }
    }
}
