package com.vk.superapp.apps.redesignv2

/**
 * New badge counters of catalog items: [data] maps an item's name to its counter.
 */
data class CatalogBadgeInfoUpdate(val data: Map<String, Int>)
