/*
 * Declares how the browser checks and requests user permissions for geo data, phone number, email
 * and microphone, with async results delivered as RxJava Observables of Boolean.
 */
package com.vk.superapp.browser.internal.utils

import io.reactivex.rxjava3.core.Observable

interface VkUiPermissionsHandler {
    fun hasPermissionAsync(permission: Permissions): Observable<Boolean>

    fun addPermission(permission: Permissions): Observable<Boolean>

    @Deprecated("Deprecated")
    fun hasPermission(permission: Permissions): Boolean

    enum class Permissions(val key: String) {
        GEO("geo_data"), PHONE("phone_number"), EMAIL("email"), MICROPHONE("microphone");
    }
}
