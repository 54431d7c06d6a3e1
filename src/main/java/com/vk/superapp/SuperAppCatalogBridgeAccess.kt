package com.vk.superapp

/** The catalog bridge the host set, for callers that read it as a function. */
fun getSuperAppCatalogBridge(): SuperAppCatalogBridge? = superAppCatalogBridge
