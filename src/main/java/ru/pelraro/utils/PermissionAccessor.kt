package ru.pelraro.utils

/**
 * What a component offers to reach the app's runtime permission state; it declares nothing of its
 * own yet, so its implementations (PermissionAccessorImpl) add nothing to it either.
 */
interface PermissionAccessor
