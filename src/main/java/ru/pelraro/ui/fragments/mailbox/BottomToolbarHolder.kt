package ru.pelraro.ui.fragments.mailbox

/**
 * Marks a mail list screen that shows its own bottom toolbar (outside the portal's bottom bar).
 */
interface BottomToolbarHolder
