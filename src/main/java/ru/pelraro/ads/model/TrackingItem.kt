package ru.pelraro.ads.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One tracking url waiting to be sent; the row stays until the server accepted it, so a url
 * that failed is sent again with the next batch.
 */
@Entity(tableName = "tracking_table")
class TrackingItem(
    @ColumnInfo
    val url: String,
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
