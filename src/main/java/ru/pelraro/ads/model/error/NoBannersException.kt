package ru.pelraro.ads.model.error

/**
 * The ad config has a location whose banner list is empty; segment is the config's segment (its
 * version), which the analytics report names.
 */
class NoBannersException(val segment: String) : Exception("no banners in config $segment")
