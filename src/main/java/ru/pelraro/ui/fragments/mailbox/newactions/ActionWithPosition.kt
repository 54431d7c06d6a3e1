/*
 * Pairs an Actions value with an integer position; equality compares both fields.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

data class ActionWithPosition(val position: Int, val action: Actions) {
}
