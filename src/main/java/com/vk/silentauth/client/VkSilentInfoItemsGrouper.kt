package com.vk.silentauth.client

import com.vk.silentauth.SilentAuthInfo

/**
 * Merges the accounts several provider apps offer: one entry per user (the user hash, or the user
 * id when there is none), in the order the users first appear. Of a user's entries the one whose
 * token lives longest is kept (the "weight" is the expiry time; a guess).
 */
object VkSilentInfoItemsGrouper {

    fun groupByWeightAndUserHash(silentInfoCollections: List<SilentAuthInfo>): List<SilentAuthInfo> =
        silentInfoCollections
            .groupBy { it.hash ?: it.userId.toString() }
            .values
            .map { items -> items.maxBy { it.expireTime } }
}
