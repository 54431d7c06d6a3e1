package ru.pelraro.logic.content;

/**
 * A bar whose action buttons follow an order from the configuration (Configuration.getBarActionsOrders()).
 */
public enum BarPlace {
    MESSAGES_IN_THREAD_TOOLBAR
}
