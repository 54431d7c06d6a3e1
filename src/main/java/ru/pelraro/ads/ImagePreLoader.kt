package ru.pelraro.ads

/**
 * Warms the image cache for ad creatives before their holders bind them. Injected into the
 * parallax binder; one instance per injection (AdDependenciesModule).
 */
interface ImagePreLoader
