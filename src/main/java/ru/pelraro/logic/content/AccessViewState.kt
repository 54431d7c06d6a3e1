package ru.pelraro.logic.content

/**
 * An access failure a screen has to resolve (for instance a sign-in), with what to do once access
 * is granted (usually retry the operation) and what to do when it is denied.
 */
class AccessViewState(
    val accessError: AccessError,
    val onAccessGranted: () -> Unit,
    val onAccessDenied: () -> Unit
)
