/*
 * Gives database actions, such as ClearUnreferredMailEntitiesDbAction, one ORMLite Dao per mail
 * entity table, all taken from a single DatabaseDaoProvider. Subclasses build their queries and
 * deletes on these properties. Each Dao is requested from the provider only on first access, so an
 * action touches just the tables it uses.
 */
package ru.pelraro.data.cmd.database.action

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.data.entities.ThreadLabel
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.pushfilters.PushFilterActionEntity
import ru.pelraro.logic.pushfilters.PushFilterEntity

/**
 * The provider is captured only by the lazy initializers below, so subclasses reach tables through
 * the properties rather than through the provider.
 */
abstract class DatabaseAction(
    daoProvider: DatabaseDaoProvider) {

    /**
     * Kotlin's lazy is synchronized by default, so the first read on any thread fetches the Dao
     * once and later reads return the cached one. Ids are typed as Any.
     */
    protected val messagesDao: Dao<MailMessage, Any> by lazy { daoProvider.getDao(MailMessage::class.java) }
    protected val threadsDao: Dao<MailThread, Any> by lazy { daoProvider.getDao(MailThread::class.java) }
    protected val threadRepresentationsDao: Dao<MailThreadRepresentation, Any> by lazy { daoProvider.getDao(MailThreadRepresentation::class.java) }
    /**
     * Private and with an inferred type, so subclasses cannot reach this Dao, nor the folder and
     * push filter ones below.
     */
    private val attachesDao by lazy { daoProvider.getDao(Attach::class.java) }
    protected val messageContentsDao: Dao<MailMessageContent, Any> by lazy { daoProvider.getDao(MailMessageContent::class.java) }
    private val foldersDao by lazy { daoProvider.getDao(MailBoxFolder::class.java) }
    private val pushFiltersDao by lazy { daoProvider.getDao(PushFilterEntity::class.java) }
    private val pushFilterActionsDao by lazy { daoProvider.getDao(PushFilterActionEntity::class.java) }
    protected val referencesDao: Dao<MailEntityReference, Any> by lazy { daoProvider.getDao(MailEntityReference::class.java) }
    protected val metaThreadsDao: Dao<MetaThread, Any> by lazy { daoProvider.getDao(MetaThread::class.java) }
    protected val orderDao: Dao<OrderItemImpl, Any> by lazy { daoProvider.getDao(OrderItemImpl::class.java) }
    protected val messageLabelDao: Dao<MessageLabel, Any> by lazy { daoProvider.getDao(MessageLabel::class.java) }
    protected val threadLabelDao: Dao<ThreadLabel, Any> by lazy { daoProvider.getDao(ThreadLabel::class.java) }
}
