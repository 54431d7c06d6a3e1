package com.vk.superapp.browser.internal.commands.controller

/**
 * The native commands a mini app can run through the commands controller, each mapped there to its command.
 */
enum class VkUiCommand {
    ALLOW_MESSAGES_FROM_GROUP,
    COMMUNITY_WIDGET_PREVIEW_BOX,
    COPY_TEXT,
    EMAIL,
    GEO,
    JOIN_GROUP,
    KEEP_SCREEN_ON,
    LEAVE_GROUP,
    OPEN_CODE_READER,
    OPEN_CONTACTS,
    OPEN_QR,
    OPEN_VMOJI_CAPTURE,
    PHONE,
    STORAGE_GET,
    STORAGE_GET_KEYS,
    STORAGE_SET
}
