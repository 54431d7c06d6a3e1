package ru.pelraro.ads.model.entity.base

import androidx.room.PrimaryKey

/**
 * The row id that the ad database gives each stored entity.
 */
abstract class EntityId {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
