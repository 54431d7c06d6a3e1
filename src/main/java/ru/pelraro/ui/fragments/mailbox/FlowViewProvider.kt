package ru.pelraro.ui.fragments.mailbox

/**
 * Gives a view that flows with a mail list. BaseEmptyStateDelegate keeps one (a StubViewProvider
 * until set); nothing asks it for a view yet, so it declares no member.
 */
interface FlowViewProvider
