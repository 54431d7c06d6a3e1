package ru.pelraro.glasha.domain.models.business

import ru.pelraro.glasha.domain.enums.GrantsEnum

/** A shared folder of [ownerEmail], seen from [account], with what the owner grants in it. */
data class FolderGrants(
    val id: Long,
    val ownerEmail: String,
    val account: String?,
    val grants: List<GrantsEnum>
)
