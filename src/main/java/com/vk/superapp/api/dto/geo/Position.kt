package com.vk.superapp.api.dto.geo

/** A point on the map. */
data class Position(val latitude: Double, val longitude: Double)
