package com.vk.search

import com.vk.search.models.VkPeopleSearchParams

/**
 * The people search parameters were applied (sent through RxBus): [peopleSearchParams] holds them;
 * [reload] asks the results to load again (false when something else reloads them anyway).
 */
class VkEventPeopleParamsUpdated(
    val peopleSearchParams: VkPeopleSearchParams,
    val reload: Boolean = true
)
