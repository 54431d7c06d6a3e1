package ru.pelraro.ui.fragments.mailbox.emptystate

import ru.pelraro.ui.fragments.mailbox.FlowViewProvider

/**
 * The flow view provider an empty state delegate starts with: it gives no view.
 */
class StubViewProvider : FlowViewProvider
