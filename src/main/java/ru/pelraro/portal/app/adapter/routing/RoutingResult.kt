package ru.pelraro.portal.app.adapter.routing

/**
 * What an app answers for a link routed to it.
 */
public sealed class RoutingResult {

    /** The app does not handle the link. */
    public object Unhandled : RoutingResult()

    /** Opens a screen of the app: the router runs the callback at once. */
    public class OpenUI(public val action: ActionIntent, private val openAction: () -> Unit) : RoutingResult() {
        public fun callback(): () -> Unit = openAction
    }

    /** Runs an action without opening the app. */
    public class Execute(private val action: () -> Unit) : RoutingResult() {
        public fun callback(): () -> Unit = action
    }

    /** Keeps the action until the app's tab is opened. */
    public class ExecuteWhenOpen(private val action: ActionIntent) : RoutingResult() {
        public fun deferredAction(): ActionIntent = action
    }

    /** Opens the app's tab and then performs the action there. */
    public class OpenAndExecute(private val action: ActionIntent) : RoutingResult() {
        public fun deferredAction(): ActionIntent = action
    }
}
