/*
 * Declares operations only. The save and find methods return a nullable reference, while the
 * delete and update methods return nothing, so callers learn nothing of the rows affected.
 */
package ru.pelraro.data.cmd.database

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType

/**
 * The references of mail entities (messages, representations, meta threads) to the containers
 * that list them (folders, searches), kept beside the entities by the database commands.
 */
interface MailEntityReferenceRepository {

    /**
     * MoveMailMessagesDbCmd calls this before changing a letter's folder and calls saveForMessage
     * after, so the letter's reference follows it to the new folder.
     */
    fun deleteForMessage(message: MailMessage)

    /**
     * The container id is a string, as in the folder merger query, which passes a folder id as its
     * decimal text.
     */
    fun deleteByContainer(
        type: MailEntityType,
        account: String,
        containerType: MailEntityContainerType,
        containerId: String
    )

    /**
     * This and the other bulk updates take reference rows already read and set one new value on
     * all of them.
     */
    fun updateEntityId(references: List<MailEntityReference>, newEntityId: String)

    fun deleteByType(type: MailEntityType, account: String)

    fun deleteForThread(metaThread: MetaThread)

    fun deleteReferences(references: List<MailEntityReference>, account: String)

    fun updateSortToken(references: List<MailEntityReference>, newSortToken: String)

    fun updateContainerId(references: List<MailEntityReference>, newContainerId: String)

    fun saveForMessage(message: MailMessage): MailEntityReference?

    fun findForMessage(message: MailMessage): MailEntityReference?

    fun findForRepresentation(representation: MailThreadRepresentation): MailEntityReference?

    fun saveForRepresentation(representation: MailThreadRepresentation): MailEntityReference?

    fun saveForThread(metaThread: MetaThread): MailEntityReference?

    fun deleteForRepresentation(representation: MailThreadRepresentation)
}
