/*
 * Single-method contract for plates that report visibility through isVisible2.
 */
package ru.pelraro.ui.fragments.mailbox.plates

interface Plate {
    fun isVisible2(): Boolean
}
