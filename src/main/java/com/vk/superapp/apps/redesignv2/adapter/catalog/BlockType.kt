package com.vk.superapp.apps.redesignv2.adapter.catalog

/**
 * Where a catalog row stands in its block. A row is REGULAR unless marked; a section without a
 * header has its first row marked TOP, since no header row sits above it.
 */
enum class BlockType {
    REGULAR,
    TOP,
}
