/*
 * Implements PermissionAccessor without declaring any member of its own.
 */
package ru.pelraro.logic.content

import ru.pelraro.utils.PermissionAccessor

class PermissionAccessorImpl : PermissionAccessor
