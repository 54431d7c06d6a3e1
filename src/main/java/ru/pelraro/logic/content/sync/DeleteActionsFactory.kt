package ru.pelraro.logic.content.sync

/**
 * The dropping of stored sync actions whose records are of the payload class given.
 */
class DeleteActionsFactory(private val clazz: Class<*>)
