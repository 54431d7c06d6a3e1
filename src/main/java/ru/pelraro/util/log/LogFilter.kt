/*
 * Rewrites a log string by passing it through an ordered set of constraints, each one taking the
 * previous one's output. Formats are first wrapped as named-parameter constraints.
 */
package ru.pelraro.util.log

class LogFilter() {

    /**
     * mutableSetOf keeps insertion order, so constraints run in the order they were added, and an
     * equal constraint added twice runs only once.
     */
    private val filters = mutableSetOf<FilteringStrategy.Constraint>()

    constructor(vararg constraints: FilteringStrategy.Constraint) : this() {
        addTokenConstraints(*constraints)
    }

    constructor(vararg formats: Formats.ParamFormat) : this() {
        addTokenConstraints(*formats)
    }

    fun addTokenConstraints(vararg constraints: FilteringStrategy.Constraint) {
        filters.addAll(constraints)
    }

    fun addTokenConstraints(vararg formats: Formats.ParamFormat) {
        filters.addAll(formats.map { Constraints.newParamNamedConstraint(it) })
    }

    fun filter(string: String) = filterWith(string, filters)

    companion object {

        // The fold starts from the input, so an empty collection returns the string unchanged.
        @JvmStatic
        fun filterWith(string: String,
                       constraints: Collection<FilteringStrategy.Constraint>) =
                constraints.fold(string) { str, next -> next.apply(str) }

        @JvmStatic
        fun filterWith(string: String,
                       vararg constraints: FilteringStrategy.Constraint) =
                filterWith(string, constraints.asList())
    }
}
