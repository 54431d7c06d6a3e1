package ru.pelraro.googlepay

import java.math.BigDecimal

/**
 * Used for local commission calculating
 */
object FeeCalculator {
    /**
     * Both values are plain strings already scaled to two decimals, e.g. amount "1000", 1.5%, min
     * "20" gives fee "20.00" and total "1020.00".
     */
    class Result internal constructor(val feeAmount: String, val totalPrice: String)

    /**
     * @param amount source amount
     * @param feePercentage percentage of the service charge
     * @param minFeeAmount minimal fee amount
     * @throws NumberFormatException if any string param format is invalid
     * @return finally calculated fee and total price in the valid string format. You can use those strings directly in
     * views
     */
    @Throws(NumberFormatException::class)
    @JvmOverloads
    @JvmStatic
    fun calculateFee(amount: String, feePercentage: String, minFeeAmount: String = "0"): Result {
        // Используем BigDecimal для точного рассчета
        val bAmount = BigDecimal(amount) // сумма
        /**
         * Percent, not a fraction: "1.5" means 1.5% of the amount.
         */
        val bFeePercentage = BigDecimal(feePercentage) // процент комиссии
        /**
         * The fee is never lower than this; with the default "0" only the percentage applies.
         */
        val bMinFeeAmount = BigDecimal(minFeeAmount) // минимальная сумма комиссии в валюте

        // Рассчитываем размер комиссии от суммы
        var bFeeAmount = bAmount.multiply(bFeePercentage)
            .divide(BigDecimal("100"))
        // Если расчитанная комиссия меньше минимальной комиссий, значит, надо использовать минимальную комиссию
        bFeeAmount = bFeeAmount.max(bMinFeeAmount)

        // Рассчитываем итоговую сумму
        val bTotal = bAmount.add(bFeeAmount)

        // Возвращаем результат со значениями с точностью до копеек
        return Result(
            roundToCents(bFeeAmount).toPlainString(),
            roundToCents(bTotal).toPlainString()
        )
    }

    /**
     * Method forces the [BigDecimal] scale of 2 digits. If the scale is smaller, some zeros are appended,
     * otherwise rounding is performed (using [BigDecimal.ROUND_UP])
     */
    private fun roundToCents(value: BigDecimal) : BigDecimal {
        // Если надо чтобы после запятой было N цифр, то добавляем парамер "setScale(N)"
        return value.setScale(2, BigDecimal.ROUND_UP) // передаём здесь желаемое значение
    }

}
