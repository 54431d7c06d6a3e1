package com.vk.superapp.api.dto.auth

/**
 * A step of the silent token check (check_silent_token) that the user skipped, sent by the
 * [alias] the server knows it by. The tree names no step, so none is listed yet.
 */
enum class SilentTokenStep(val alias: String)
