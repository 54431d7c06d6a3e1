package com.vk.superapp.api.generated.apps

/**
 * Named like a constructor so callers write AppsService(). Every member has a default body, so an
 * empty anonymous object is a full implementation.
 */
public fun AppsService(): AppsService = object : AppsService {
}
