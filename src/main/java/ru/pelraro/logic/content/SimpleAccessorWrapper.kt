package ru.pelraro.logic.content

/**
 * The screen's [SimpleAccessor], handed out by the access presenter. No caller runs an action
 * through it yet, so it only holds the accessor.
 */
class SimpleAccessorWrapper(private val accessor: SimpleAccessor)
