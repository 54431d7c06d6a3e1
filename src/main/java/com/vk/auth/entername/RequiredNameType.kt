package com.vk.auth.entername

import com.vk.superapp.core.api.models.SignUpField

/** How the profile screen asks for the name: first and last apart, one full name, or not at all. */
enum class RequiredNameType {
    FIRST_AND_LAST_NAME,
    FULL_NAME,
    WITHOUT_NAME;

    companion object {
        /** Separate first and last name win over a full name; no name field means no name is asked. */
        fun getTypeByRequiredFields(requiredFields: List<SignUpField>): RequiredNameType = when {
            requiredFields.contains(SignUpField.FIRST_NAME) || requiredFields.contains(SignUpField.LAST_NAME) -> FIRST_AND_LAST_NAME
            requiredFields.contains(SignUpField.FULL_NAME) -> FULL_NAME
            else -> WITHOUT_NAME
        }
    }
}
