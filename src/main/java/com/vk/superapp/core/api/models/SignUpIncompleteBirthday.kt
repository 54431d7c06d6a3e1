/*
 * Holds an optional day, month and year, which are read either from a JSON object or from a
 * Serializer stream, and each part stays null when absent. The stream writes and reads must keep
 * the same day, month, year order.
 */
package com.vk.superapp.core.api.models

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class SignUpIncompleteBirthday(
    val day: Int? = null,
    val month: Int? = null,
    val year: Int? = null,
) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeIntOpt(day)
        s.writeIntOpt(month)
        s.writeIntOpt(year)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<SignUpIncompleteBirthday> =
            object : Serializer.Creator<SignUpIncompleteBirthday> {

                override fun createFromSerializer(s: Serializer): SignUpIncompleteBirthday? {
                    return SignUpIncompleteBirthday(
                        day = s.readIntOpt(),
                        month = s.readIntOpt(),
                        year = s.readIntOpt()
                    )
                }

                override fun newArray(size: Int): Array<out SignUpIncompleteBirthday?> =
                    arrayOfNulls(size)
            }

        @JvmStatic
        fun parse(json: JSONObject): SignUpIncompleteBirthday = run {
            SignUpIncompleteBirthday(
                day = json.optInt(FIELD_DAY, CONST_NO_INT).takeIf { it != CONST_NO_INT },
                month = json.optInt(FIELD_MONTH, CONST_NO_INT).takeIf { it != CONST_NO_INT },
                year = json.optInt(FIELD_YEAR, CONST_NO_INT).takeIf { it != CONST_NO_INT }
            )
        }

        private const val CONST_NO_INT = -1
        private const val FIELD_DAY = "day"
        private const val FIELD_MONTH = "month"
        private const val FIELD_YEAR = "year"
    }
}
