package ru.pelraro.data.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A contact row read together with its phones and social accounts.
 */
data class ContactWithIncludesEntity(
    @Embedded
    val contact: ContactEntity,
    @Relation(parentColumn = "_id", entityColumn = "contact")
    val phones: List<PhoneEntity>,
    @Relation(parentColumn = "_id", entityColumn = "social_contact")
    val socials: List<SocialEntity>
)
