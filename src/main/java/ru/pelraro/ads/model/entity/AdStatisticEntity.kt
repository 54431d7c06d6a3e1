/*
 * Room entity for one statistic URL tied to an action type, an optional banner id and an optional
 * provider-extras id. ActionType.parse turns text into a constant and falls back to UNKNOWN. The
 * accept method dispatches each constant to one of two visitor callbacks. The with* methods build
 * re-linked copies, and isSent is runtime-only state that these copies do not carry.
 */
package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore

import java.util.Locale

import ru.pelraro.ads.model.entity.base.EntityId

/**
 * Represents cross-link to [AdBannerEntity] an its [AdProviderEntity] (can be null)
 */

@Entity
class AdStatisticEntity(
    @ColumnInfo
    val statisticUrl: String,

    @ColumnInfo
    val actionType: ActionType,

    @ColumnInfo
    val bannerId: Long?,

    @ColumnInfo
    val extrasProviderId: Long?
) : EntityId() {

    /**
     * Not stored by Room and not compared in equals. Copies made by withBannerId or
     * withBannerAndExtras start at false.
     */
    @Ignore
    var isSent: Boolean = false

    enum class ActionType {
        EXTERNAL_PROVIDER_ERROR,
        REQUEST_TIMEOUT_ERROR,
        SHOWNONSCROLL,
        CLOSEDBYUSER,
        UNKNOWN,
        INJECT_MIN_LETTER_ERROR,
        ONDEEPLINKCLICK {
            override fun <T> accept(visitor: Visitor<T>): T {
                return visitor.multipleVisitor()
            }
        },
        CLICK {
            override fun <T> accept(visitor: Visitor<T>): T {
                return visitor.multipleVisitor()
            }
        };

        /**
         * This is the default for every constant without its own body. Only CLICK and
         * ONDEEPLINKCLICK override it to call multipleVisitor instead.
         */
        open fun <T> accept(visitor: Visitor<T>): T {
            return visitor.oneTimeVisitor()
        }

        interface Visitor<T> {
            fun oneTimeVisitor(): T

            fun multipleVisitor(): T
        }

        companion object {
            /**
             * Uppercases with Locale.ROOT so that locale rules such as the Turkish dotless i
             * cannot break matching. For example, "click" gives CLICK, while an unmatched name
             * like "view" makes valueOf throw and yields UNKNOWN.
             */
            fun parse(value: String): ActionType {
                return try {
                    ActionType.valueOf(value.uppercase(Locale.ROOT))
                } catch (ex: IllegalArgumentException) {
                    UNKNOWN
                }
            }
        }
    }

    override fun toString(): String {
        return "AdStatisticEntity(statisticUrl=$statisticUrl, " +
                "actionType=$actionType, " +
                "bannerId=$bannerId, " +
                "extrasProviderId=$extrasProviderId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdStatisticEntity) return false
        if (statisticUrl != other.statisticUrl) return false
        if (actionType != other.actionType) return false
        if (bannerId != other.bannerId) return false
        if (extrasProviderId != other.extrasProviderId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = statisticUrl.hashCode()
        result = 31 * result + actionType.hashCode()
        result = 31 * result + (bannerId?.hashCode() ?: 0)
        result = 31 * result + (extrasProviderId?.hashCode() ?: 0)
        return result
    }

    /**
     * Sets extrasProviderId to null rather than keeping the current value. withBannerAndExtras
     * sets both links at once.
     */
    fun withBannerId(bannerId: Long): AdStatisticEntity {
        return AdStatisticEntity(
            statisticUrl, actionType, bannerId, null
        )
    }

    fun withBannerAndExtras(bannerId: Long, extrasId: Long): AdStatisticEntity {
        return AdStatisticEntity(
            statisticUrl, actionType, bannerId, extrasId
        )
    }
}
