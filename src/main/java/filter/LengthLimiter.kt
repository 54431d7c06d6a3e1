package filter

/** Cuts a text to at most [maxLength] characters. */
class LengthLimiter private constructor(val maxLength: Int) {

    fun filter(value: String?): String? = value?.take(maxLength)

    companion object {
        @JvmStatic
        fun withMaxLength(maxLength: Int): LengthLimiter = LengthLimiter(maxLength)
    }
}
