package ru.pelraro.portal.app.adapter.routing

/**
 * A pending action that one app gave: its answer to the link, to be carried out when the action runs.
 */
class SinglePendingAction(val result: RoutingResult) : PendingAction
