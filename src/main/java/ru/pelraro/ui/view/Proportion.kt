package ru.pelraro.ui.view

/**
 * A height-to-width ratio, numerator:denominator, as given in layouts ("16:9").
 */
class Proportion(private val numerator: Int, private val denominator: Int) {

    fun numerator(): Int = numerator

    fun denominator(): Int = denominator

    companion object {

        /**
         * Square.
         */
        fun createDefault() = Proportion(1, 1)
    }
}
