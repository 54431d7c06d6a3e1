package com.vk.superapp.bridges

/** The kit's server calls, for callers that take the bridge as a call. */
fun getSuperappApi(): SuperappApiBridge = superappApi

/** The signed-in user, for callers that take the bridge as a call. */
fun getSuperappAuth(): SuperappAuthBridge = superappAuth

/** The images bridge, for callers that take the bridge as a call. */
fun getSuperappImage(): SuperappUiImageBridge = superappImage

/** The account manager bridge, for callers that take the bridge as a call. */
fun getSuperappAccountManagerBridge(): SuperappAccountManagerBridge = superappAccountManagerBridge
