package ru.pelraro.util.push

import ru.pelraro.data.entities.MailBoxFolder

/**
 * What a notification is built from.
 */
sealed class Entity {

    /**
     * A stored new-mail push with the folder of its letter, or null when the folder is not (yet)
     * in the database.
     */
    class NotificationData(val push: NewMailPush, val folder: MailBoxFolder?) : Entity()
}
