package ru.pelraro.webcomponent.chrometabs

/**
 * The process-wide settings of Custom Tabs, set once at start (SetUpCustomTabs): how links open,
 * the pending intents of the tab's actions, and who is told of errors and actions. A setter
 * replaces what was set before.
 */
object CustomTabConfiguration {

    private lateinit var openModeProvider: OpenModeProvider
    private lateinit var pendingIntentFactory: PendingIntentFactory
    private var errorProcessors: List<CustomTabErrorProcessor> = emptyList()
    private var actionListeners: List<CustomTabActionListener> = emptyList()

    fun setOpenModeProvider(provider: OpenModeProvider) {
        openModeProvider = provider
    }

    fun setPendingFactory(factory: PendingIntentFactory) {
        pendingIntentFactory = factory
    }

    fun setErrorProcessor(processor: CustomTabErrorProcessor) {
        errorProcessors = listOf(processor)
    }

    fun setActionListener(listener: CustomTabActionListener) {
        actionListeners = listOf(listener)
    }

    fun openModeProvider(): OpenModeProvider = openModeProvider

    fun pendingIntentFactory(): PendingIntentFactory = pendingIntentFactory

    fun errorProcessors(): List<CustomTabErrorProcessor> = errorProcessors

    fun actionListeners(): List<CustomTabActionListener> = actionListeners
}
