/*
 * Holds an optional survey match flag and an optional script. Equality, hashing and toString are
 * written out by hand over both fields.
 */
package com.vk.superapp.api.dto.survey

data class SurveyData(
    val match: Boolean? = null,
    val script: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SurveyData) return false

        if (match != other.match) return false
        if (script != other.script) return false

        return true
    }

    override fun hashCode(): Int {
        // A null match hashes to 0 through Kotlin's nullable hashCode, so it stays consistent with
        // equals.
        var result = match.hashCode()
        result = 31 * result + (script?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SurveyData(match=$match, script=$script)"
    }
}
