package com.vk.search

import com.vk.superapp.api.dto.common.SearchParams

/** The place filter of a parameters view changed to [searchParams], not applied yet (sent through RxBus). */
class VkEventParamsUpdated(val searchParams: SearchParams)
