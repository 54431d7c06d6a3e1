package ru.pelraro.logic.shrink.service

/**
 * What the shrink manager remembers between starts: when the last shrink ended, when the pending
 * one was scheduled (0 when none is), and how many starts found it still pending.
 */
interface ShrinkManagerStorage {
    var lastShrinkTime: Long
    var scheduledTime: Long
    var missedStarts: Int
}
