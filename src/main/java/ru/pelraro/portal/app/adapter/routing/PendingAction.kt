package ru.pelraro.portal.app.adapter.routing

/**
 * A routing result made ready to run later, e.g. from a notification, rather than at once.
 */
interface PendingAction
